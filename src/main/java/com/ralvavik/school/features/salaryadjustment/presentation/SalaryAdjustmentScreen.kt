package com.ralvavik.school.features.salaryadjustment.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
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
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.salaryadjustment.domain.model.SalaryAdjustment
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.ErrorState
import com.ralvavik.school.ui.IosCard
import com.ralvavik.school.ui.IosGreen
import com.ralvavik.school.ui.IosHeader
import com.ralvavik.school.ui.IosOrange
import com.ralvavik.school.ui.IosPage
import com.ralvavik.school.ui.IosPill
import com.ralvavik.school.ui.IosSectionHeader
import com.ralvavik.school.ui.theme.extended

/** Salary adjustments (deductions, bonuses, absences); users with edit permission add new ones. */
@Composable
fun SalaryAdjustmentScreen(
    onBack: () -> Unit,
    onAddAdjustment: () -> Unit,
    viewModel: SalaryAdjustmentViewModel = hiltViewModel(),
) {
    val stateHolder = viewModel.state.collectAsState()
    val state by stateHolder
    val signal by SalaryAdjustmentRefreshBus.signal.collectAsState()
    // A save on the form bumps the bus, so the list reloads on return. The list leaves the
    // composition while the form is open, so the first value is kept as saved state.
    val first = rememberSaveable { signal }
    LaunchedEffect(signal) { if (signal != first) viewModel.refresh() }
    IosPage {
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 96.dp)) {
            item { SalaryAdjustmentTopBarItem(onBack, viewModel, stateHolder)(this) }
            when {
                state.loading && state.all.isEmpty() -> item {
                    Box(Modifier.fillMaxWidth().padding(48.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                }
                state.errorCode != null -> item { SalaryAdjustmentErrorItem(viewModel, stateHolder)(this) }
                else -> {
                    item { SalaryAdjustmentHeroItem(stateHolder)(this) }
                    item { SalaryAdjustmentFilterItem(viewModel, stateHolder)(this) }
                    item { SalaryAdjustmentViewToggleItem(viewModel, stateHolder)(this) }
                    if (state.groupByDay) {
                        item { SalaryAdjustmentByDaySectionHeaderItem(stateHolder) }
                        state.getByDay().forEach { (day, total, list) ->
                            item(key = "d$day") { SalaryAdjustmentDayHeaderItem(day, list, total) }
                            val row = SalaryAdjustmentInnerItemsContent(list)
                            items(list.size) { i -> row(this, i) }
                        }
                    } else {
                        item { SalaryAdjustmentListSectionHeaderItem(stateHolder) }
                        val row = SalaryAdjustmentOuterItemsContent(state.filtered)
                        items(state.filtered.size) { i -> row(this, i) }
                    }
                    if (state.filtered.isEmpty()) item { Text(tr("salary_adj.empty", "No adjustments."), Modifier.padding(20.dp), color = extended.inkSub) }
                }
            }
        }
        if (viewModel.canEdit) FloatingActionButton(
            onClick = onAddAdjustment,
            modifier = Modifier.align(Alignment.BottomEnd).padding(20.dp),
        ) { Icon(Icons.Rounded.Add, tr("salary_adj.add", "Add adjustment")) }
    }
}

@Composable
internal fun TopBar(title: String, subtitle: String, loading: Boolean, onBack: () -> Unit, onRefresh: () -> Any) =
    IosHeader(title, if (loading) tr("common.refreshing", "Refreshing…") else subtitle, onBack, { onRefresh() })

@Composable
internal fun ErrorBlock(message: SaErrorCode, onRetry: () -> Any) = ErrorState(
    when (message) {
        SaErrorCode.NoUser -> tr("salary_adj.err_no_user", "Please sign in again.")
        SaErrorCode.NoInternet -> tr("salary_adj.err_no_internet", "No internet connection.")
        else -> tr("salary_adj.error", "The adjustments could not be loaded.")
    },
    onRetry = { onRetry() },
)

@Composable
internal fun DeductionHero(totalAmount: Double, totalHours: Double, approved: Int, pending: Int, modifier: Modifier = Modifier) {
    IosCard(modifier, padding = 16.dp) {
        Text(tr("salary_adj.total_deducted", "Total deducted"), color = extended.inkSub, fontSize = 13.sp)
        Text("%,.0f".format(totalAmount), color = extended.inkStrong, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        Text(
            tr("salary_adj.summary", "%1\$s h · %2\$s approved · %3\$s pending", "%.1f".format(totalHours), approved, pending),
            color = extended.inkMid, fontSize = 13.sp,
        )
    }
}

@Composable
internal fun FilterStrip(current: SaFilter, onChange: (SaFilter) -> Unit, counts: Map<SaFilter, Int>, modifier: Modifier = Modifier) {
    Row(modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        SaFilter.entries.forEach { f ->
            FilterChip(selected = f == current, onClick = { onChange(f) }, label = { Text("${f.name} ${counts[f] ?: 0}") })
        }
    }
}

@Composable
internal fun ViewToggle(grouped: Boolean, onChange: (Boolean) -> Unit, modifier: Modifier = Modifier) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(tr("salary_adj.group_by_day", "Group by day"), Modifier.weight(1f), color = extended.inkMid)
        Switch(checked = grouped, onCheckedChange = onChange)
    }
}

@Composable
internal fun SectionHeader(count: Int) = IosSectionHeader(tr("salary_adj.section", "ADJUSTMENTS"), count)

@Composable
internal fun DayHeader(date: String, count: Int, subtotal: Double, modifier: Modifier = Modifier) {
    Row(modifier.fillMaxWidth()) {
        Text(date, Modifier.weight(1f), color = extended.inkMid, fontWeight = FontWeight.SemiBold)
        Text("$count · %,.0f".format(subtotal), color = extended.inkSub, fontSize = 13.sp)
    }
}

@Composable
internal fun AdjustmentCard(adjustment: SalaryAdjustment, modifier: Modifier = Modifier) {
    val a = adjustment
    val c = extended
    IosCard(modifier, padding = 14.dp) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(a.employeeName ?: AdjustmentType.fromWire(a.adjustmentType).name, color = c.inkStrong, fontWeight = FontWeight.SemiBold)
                Text(
                    listOfNotNull(a.adjustmentType, a.adjustmentDate.take(10), a.deductionHours?.let { "${it}h" }, a.reason).joinToString(" · "),
                    color = c.inkSub, fontSize = 12.sp,
                )
            }
            Column(horizontalAlignment = Alignment.End) {
                a.deductionAmount?.let { Text("%,.0f".format(it), color = c.inkStrong, fontWeight = FontWeight.Bold) }
                if (a.isApproved) IosPill(tr("salary_adj.approved", "Approved"), IosGreen) else IosPill(tr("salary_adj.pending", "Pending"), IosOrange)
            }
        }
    }
}
