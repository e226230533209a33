/*
 * Shows the penalty and reward movements from the view model's state as one lazy list. A top bar
 * is always present, followed by a spinner, an error block, or a net-balance card with filter
 * chips, a section header and the movement cards. A floating button opens a local add dialog whose
 * values go to submitMovement, and the dialog closes through the callback given to that call. The
 * internal composables below take plain values and callbacks, not the view model.
 */
package com.ralvavik.school.features.employeepenalties.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import com.ralvavik.school.ui.IosSectionHeader
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.employeepenalties.domain.model.EmployeePenaltyReward
import com.ralvavik.school.features.employeepenalties.domain.model.MovementKind
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.ErrorState
import com.ralvavik.school.ui.IosCard
import com.ralvavik.school.ui.IosGreen
import com.ralvavik.school.ui.IosHeader
import com.ralvavik.school.ui.IosOrange
import com.ralvavik.school.ui.IosPage
import com.ralvavik.school.ui.IosPill
import com.ralvavik.school.ui.IosRed
import com.ralvavik.school.ui.theme.extended

/** Penalties and rewards of the signed-in employee; managers (types 1 and 2) add new ones. */
@Composable
fun EmployeePenaltyRewardScreen(
    onBack: () -> Unit,
    viewModel: EmployeePenaltyRewardViewModel = hiltViewModel(),
) {
    val stateHolder = viewModel.state.collectAsState()
    val state by stateHolder
    var adding by remember { mutableStateOf(false) }
    IosPage {
        // Bottom padding keeps the last card clear of the floating button.
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 96.dp)) {
            item { EmployeePenaltyTopBarItem(onBack, viewModel, stateHolder)(this) }
            when {
                // The spinner shows only while loading with nothing held. Otherwise any error code
                // replaces all content below the top bar, even earlier movements.
                state.loading && state.all.isEmpty() -> item {
                    Box(Modifier.fillMaxWidth().padding(48.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                }
                state.errorCode != null -> item { EmployeePenaltyErrorItem(viewModel, stateHolder)(this) }
                else -> {
                    item { EmployeePenaltyHeroItem(stateHolder)(this) }
                    item { EmployeePenaltyFilterItem(viewModel, stateHolder)(this) }
                    item { EmployeePenaltySectionItem(stateHolder)(this) }
                    if (state.filtered.isEmpty()) item { Text(tr("pr.empty", "Nothing recorded."), Modifier.padding(20.dp), color = extended.inkSub) }
                    // Only the filtered list is passed, so these rows get no callbacks from this
                    // screen.
                    prItemContent(state.filtered)
                }
            }
        }
        // Clearing the submit error before opening keeps an earlier failure from carrying into the
        // new form.
        if (state.canAdd) FloatingActionButton(
            onClick = { viewModel.clearSubmitError(); adding = true },
            modifier = Modifier.align(Alignment.BottomEnd).padding(20.dp),
        ) { Icon(Icons.Rounded.Add, tr("pr.add", "Add")) }
    }
    // note is passed third and reason last, the reverse of their places in the dialog's lambda, so
    // keep both in step when changing either signature. The adding flag is reset only on dismissal
    // or by the callback handed to submitMovement.
    if (adding) AddPenaltyRewardDialog(
        employees = state.addables,
        submitting = state.submitting,
        initialReason = null,
        onDismiss = { adding = false },
        onSubmit = { employeeId, kind, reason, amount, date, note ->
            viewModel.submitMovement(employeeId, kind, note, amount, date, reason) { adding = false }
        },
    )
}

/**
 * When loading is true, the subtitle is replaced by the refreshing text.
 */
@Composable
internal fun TopBar(title: String, subtitle: String, loading: Boolean, onBack: () -> Unit, onRefresh: () -> Unit) =
    IosHeader(title, if (loading) tr("common.refreshing", "Refreshing…") else subtitle, onBack, onRefresh)

@Composable
internal fun ErrorBlock(code: PrErrorCode, onRetry: () -> Unit) = ErrorState(
    when (code) {
        PrErrorCode.NoUser -> tr("pr.err_no_user", "Please sign in again.")
        PrErrorCode.NoInternet -> tr("pr.err_no_internet", "No internet connection.")
        else -> tr("pr.error", "The list could not be loaded.")
    },
    onRetry = onRetry,
)

/**
 * "%,.0f" rounds to whole units and adds the default locale's grouping, so -2500.4 shows as -2,500
 * in red under an English locale, while zero and above show green. Penalty and reward totals use
 * the same format, followed by the approved and pending counts after a dot separator.
 */
@Composable
internal fun NetBalanceHero(netDinar: Double, penaltyTotal: Double, rewardTotal: Double, approvedCount: Int, pendingCount: Int, modifier: Modifier = Modifier) {
    IosCard(modifier, padding = 16.dp) {
        Text(tr("pr.net", "Net balance"), color = extended.inkSub, fontSize = 13.sp)
        Text("%,.0f".format(netDinar), color = if (netDinar < 0) IosRed else IosGreen, fontSize = 26.sp, fontWeight = FontWeight.Bold)
        Text(
            tr("pr.totals", "Penalties %1\$s · Rewards %2\$s", "%,.0f".format(penaltyTotal), "%,.0f".format(rewardTotal)) +
                " · " + tr("pr.counts", "%1\$s approved · %2\$s pending", approvedCount, pendingCount),
            color = extended.inkMid, fontSize = 13.sp,
        )
    }
}

/**
 * Chip labels use the raw enum name with its count, not a translated label; missing counts show 0.
 */
@Composable
internal fun FilterStrip(filter: PrFilter, onSelect: (PrFilter) -> Unit, counts: Map<PrFilter, Int>, modifier: Modifier = Modifier) {
    Row(modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        PrFilter.entries.forEach { f ->
            FilterChip(selected = f == filter, onClick = { onSelect(f) }, label = { Text("${f.name} ${counts[f] ?: 0}") })
        }
    }
}

@Composable
internal fun SectionHeader(count: Int) = IosSectionHeader(tr("pr.movements", "MOVEMENTS"), count)

@Composable
internal fun MovementCard(m: EmployeePenaltyReward, modifier: Modifier = Modifier) {
    val c = extended
    // Reward is green and every other kind is red, for both the amount and its sign.
    val color = if (m.kind == MovementKind.Reward) IosGreen else IosRed
    IosCard(modifier, padding = 14.dp) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                // The title falls back from employee name to category to the kind's name.
                Text(m.employeeName ?: m.category ?: m.kind.name, color = c.inkStrong, fontWeight = FontWeight.SemiBold)
                // listOfNotNull drops a null category or reason but keeps blank strings, and
                // take(10) keeps only the first ten characters of the date.
                Text(listOfNotNull(m.category, m.movementDate.take(10), m.reason).joinToString(" · "), color = c.inkSub, fontSize = 12.sp)
            }
            Column(horizontalAlignment = Alignment.End) {
                // The sign comes from the kind rather than from amountDinar: Reward gets "+" and
                // any other kind gets "−" in front of the formatted amount. For example, a penalty
                // of 1500.0 shows as −1,500.
                Text((if (m.kind == MovementKind.Reward) "+" else "−") + "%,.0f".format(m.amountDinar), color = color, fontWeight = FontWeight.Bold)
                if (m.isApproved) IosPill(tr("pr.approved", "Approved"), IosGreen) else IosPill(tr("pr.pending", "Pending"), IosOrange)
            }
        }
    }
}
