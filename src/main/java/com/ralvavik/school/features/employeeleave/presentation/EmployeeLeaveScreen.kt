/*
 * Builds the leave screen as one lazy list driven by the view model's state. A top bar and a
 * period picker are always present, followed by either a spinner, an error block, or the summary,
 * search, filter chips and leave cards. A floating button and two dialogs handle adding, editing
 * and deleting, each reporting back through view model calls. Toast text in the state is shown
 * once and then consumed. The internal composables below take plain values and callbacks rather
 * than the view model.
 */
package com.ralvavik.school.features.employeeleave.presentation

import android.widget.Toast
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.rememberDatePickerState
import com.ralvavik.school.ui.IosBlue
import com.ralvavik.school.ui.IosSectionHeader
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.employeeleave.domain.model.EmployeeLeave
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.ErrorState
import com.ralvavik.school.ui.IosCard
import com.ralvavik.school.ui.IosGreen
import com.ralvavik.school.ui.IosHeader
import com.ralvavik.school.ui.IosOrange
import com.ralvavik.school.ui.IosPage
import com.ralvavik.school.ui.IosPill
import com.ralvavik.school.ui.IosSegmented
import com.ralvavik.school.ui.theme.extended

/**
 * Leave list of the signed-in employee for the chosen period, with status filters and a search;
 * managers (user types 1 and 2) add leave for their staff, edit and delete it.
 */
@Composable
fun EmployeeLeaveScreen(
    onBack: () -> Unit,
    viewModel: EmployeeLeaveViewModel = hiltViewModel(),
) {
    // The State holder is kept alongside the delegated value because the item builders below take
    // the holder itself, while this function reads state directly.
    val stateHolder = viewModel.state.collectAsState()
    val state by stateHolder
    val context = LocalContext.current
    var adding by remember { mutableStateOf(false) }
    // Both messages are resolved here during composition and passed as plain strings to saveEdit
    // and confirmDelete, which run from click handlers.
    val saved = tr("leave.saved", "Leave saved")
    val deleted = tr("leave.deleted", "Leave deleted")
    // The effect is keyed on the toast value: it shows each new message and then calls
    // consumeToast. An identical message shows again only if the value changes in between.
    LaunchedEffect(state.toast) {
        state.toast?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show(); viewModel.consumeToast() }
    }
    IosPage {
        // The 96dp bottom padding leaves room under the last card for the floating add button.
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 96.dp)) {
            // Each builder returns a function of the item scope, which is invoked at once with
            // this. The top bar and period items sit outside the branch below, so the range can
            // still be changed while loading or after an error.
            item { EmployeeLeaveTopBarItem(onBack, viewModel, stateHolder)(this) }
            item { EmployeePeriodItem(viewModel, stateHolder)(this) }
            when {
                // The spinner wins only while loading with no leave held. Otherwise any error code
                // replaces the whole content, even when earlier leave is still in state.
                state.loading && state.all.isEmpty() -> item {
                    Box(Modifier.fillMaxWidth().padding(48.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                }
                state.errorCode != null -> item { ErrorBlockItem(viewModel, stateHolder)(this) }
                else -> {
                    item { EmployeeLeaveSummaryItem(stateHolder)(this) }
                    item { EmployeeLeaveSearchItem(viewModel, stateHolder)(this) }
                    item { FilterStripItem(viewModel, stateHolder)(this) }
                    item { SectionHeaderItem(stateHolder)(this) }
                    if (state.filtered.isEmpty()) item { Text(tr("leave.empty", "No leave in this period."), Modifier.padding(20.dp), color = extended.inkSub) }
                    // Rows are built by index with no key, so the lazy list tracks them by
                    // position within state.filtered.
                    val row = LeaveItemContent(state.filtered, viewModel)
                    items(state.filtered.size) { i -> row(this, i) }
                }
            }
        }
        // The previous submit error is cleared before opening, so the dialog does not start with
        // an old failure as its subtitle.
        if (state.canAdd) FloatingActionButton(
            onClick = { viewModel.clearSubmitError(); adding = true },
            modifier = Modifier.align(Alignment.BottomEnd).padding(20.dp),
        ) { Icon(Icons.Rounded.Add, tr("leave.add", "Add leave")) }
    }
    // The add dialog is tied to the local adding flag, which only dismissal or the callback given
    // to submitLeave sets back to false. A null leave type is sent as an empty string.
    if (adding) AddLeaveDialog(
        employees = state.addables,
        submitting = state.submitting,
        subtitle = state.submitError,
        onDismiss = { adding = false },
        onSubmit = { employeeId, start, end, type, reason, paid ->
            viewModel.submitLeave(employeeId, start, end, type.orEmpty(), reason, paid) { adding = false }
        },
    )
    // Editing is driven by state.editing instead of a local flag, so this dialog closes only when
    // the view model clears it. The employee id from the form is dropped, and only the dates,
    // type, reason and paid flag go to saveEdit.
    state.editing?.let { l ->
        AddLeaveDialog(
            employees = state.addables,
            submitting = state.submitting,
            subtitle = state.submitError,
            onDismiss = viewModel::cancelEdit,
            onSubmit = { _, start, end, type, reason, paid -> viewModel.saveEdit(start, end, type.orEmpty(), reason, paid, saved) },
            editing = l,
        )
    }
    // take(10) keeps only the first ten characters of each date string and drops anything stored
    // after them.
    state.confirmDelete?.let { l ->
        AlertDialog(
            onDismissRequest = viewModel::cancelDelete,
            title = { Text(tr("leave.delete_title", "Delete this leave?")) },
            text = { Text("${l.employeeName.orEmpty()} · ${l.startDate.take(10)} → ${l.endDate.take(10)}") },
            confirmButton = { TextButton(onClick = { viewModel.confirmDelete(deleted) }) { Text(tr("common.delete", "Delete")) } },
            dismissButton = { TextButton(onClick = viewModel::cancelDelete) { Text(tr("common.cancel", "Cancel")) } },
        )
    }
}

internal val Accent = IosBlue

/**
 * When compact is true, the subtitle is replaced by the refreshing text; the title passes through
 * unchanged.
 */
@Composable
internal fun TopBar(title: String, subtitle: String, compact: Boolean, onBack: () -> Unit, onRefresh: () -> Unit) =
    IosHeader(title, if (compact) tr("common.refreshing", "Refreshing…") else subtitle, onBack, onRefresh)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PeriodBar(
    from: String, to: String, onRange: (String, String) -> Unit,
    onToday: () -> Unit, onMonth: () -> Unit, onSchoolYear: () -> Unit, modifier: Modifier = Modifier,
) {
    // pick holds which end of the range is being chosen: 0 for the start, 1 for the end, and null
    // while no picker is open.
    val pick = remember { mutableStateOf<Int?>(null) }
    Column(modifier, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = { pick.value = 0 }) { Text(from, color = Accent) }
            Text("→", color = extended.inkSub)
            TextButton(onClick = { pick.value = 1 }) { Text(to, color = Accent) }
        }
        // selected = -1 leaves every segment unhighlighted. Index 0 maps to today, 1 to month, and
        // any other index to the school year.
        IosSegmented(
            listOf(tr("leave.range_today", "Today"), tr("leave.range_month", "Month"), tr("leave.range_year", "School year")),
            selected = -1,
        ) { i -> when (i) { 0 -> onToday(); 1 -> onMonth(); else -> onSchoolYear() } }
    }
    // Returning early keeps the dialog out of composition. Because the picker state is remembered
    // only past this point, each opening starts from a fresh state with no preset date rather than
    // the current from or to.
    val which = pick.value ?: return
    val ds = rememberDatePickerState()
    // PeriodBarButton receives the picker state, which end is being picked, both current bounds,
    // pick and onRange. Dismissing outside only resets pick to null and leaves the range
    // unchanged.
    DatePickerDialog(
        onDismissRequest = { pick.value = null },
        confirmButton = { PeriodBarButton(ds, which, to, from, pick, onRange) },
    ) { DatePicker(ds) }
}

@Composable
internal fun SummaryHero(totalDays: Int, paidDays: Int, approved: Int, pending: Int, modifier: Modifier = Modifier) {
    IosCard(modifier, padding = 16.dp) {
        Text(tr("leave.total_days", "Leave days"), color = extended.inkSub, fontSize = 13.sp)
        Text("$totalDays", color = extended.inkStrong, fontSize = 26.sp, fontWeight = FontWeight.Bold)
        Text(
            tr("leave.summary", "%1\$s paid · %2\$s approved · %3\$s pending", paidDays, approved, pending),
            color = extended.inkMid, fontSize = 13.sp,
        )
    }
}

@Composable
internal fun LeaveSearch(query: String, onQuery: (String) -> Unit, modifier: Modifier = Modifier) = OutlinedTextField(
    value = query, onValueChange = onQuery, singleLine = true,
    placeholder = { Text(tr("leave.search", "Search")) }, modifier = modifier.fillMaxWidth(),
)

/**
 * onRetry may return any value; wrapping it in a lambda adapts it to the Unit callback that
 * ErrorState takes. NoUser and NoInternet get their own text, and every other code falls to the
 * generic message.
 */
@Composable
internal fun ErrorBlock(code: LeaveErrorCode, onRetry: () -> Any) = ErrorState(
    when (code) {
        LeaveErrorCode.NoUser -> tr("leave.err_no_user", "Please sign in again.")
        LeaveErrorCode.NoInternet -> tr("leave.err_no_internet", "No internet connection.")
        else -> tr("leave.error", "The leave list could not be loaded.")
    },
    onRetry = { onRetry() },
)

/**
 * Shows one chip per LeaveFilter entry in declaration order, each labelled with its count. A
 * filter missing from counts shows 0, and the row scrolls sideways when the chips do not fit.
 */
@Composable
internal fun FilterStrip(filter: LeaveFilter, onFilterChange: (LeaveFilter) -> Unit, counts: Map<LeaveFilter, Int>, modifier: Modifier = Modifier) {
    Row(modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        LeaveFilter.entries.forEach { f ->
            FilterChip(selected = f == filter, onClick = { onFilterChange(f) }, label = { Text("${filterLabel(f)} ${counts[f] ?: 0}") })
        }
    }
}

@Composable
internal fun SectionHeader(count: Int) = IosSectionHeader(tr("leave.section", "LEAVES"), count)

/**
 * Used as an expression over the enum, this when must cover every LeaveFilter entry, so adding an
 * entry will not compile until it gets a label here.
 */
@Composable
private fun filterLabel(f: LeaveFilter): String = when (f) {
    LeaveFilter.All -> tr("leave.filter_all", "All")
    LeaveFilter.Approved -> tr("leave.filter_approved", "Approved")
    LeaveFilter.Pending -> tr("leave.filter_pending", "Pending")
    LeaveFilter.Paid -> tr("leave.filter_paid", "Paid")
    LeaveFilter.Unpaid -> tr("leave.filter_unpaid", "Unpaid")
}

@Composable
internal fun LeaveCard(leave: EmployeeLeave, modifier: Modifier = Modifier, onEdit: () -> Unit, onDelete: () -> Unit) {
    val l = leave
    val c = extended
    IosCard(modifier, padding = 14.dp) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                // With no employee name, the leave type stands in as the title; a null or blank
                // reason adds no line.
                Text(l.employeeName ?: l.leaveType, color = c.inkStrong, fontWeight = FontWeight.SemiBold)
                Text("${l.leaveType} · ${l.startDate.take(10)} → ${l.endDate.take(10)} · ${l.dayCount}d", color = c.inkSub, fontSize = 12.sp)
                l.leaveReason?.takeIf { it.isNotBlank() }?.let { Text(it, color = c.inkMid, fontSize = 12.sp) }
            }
            // Status has only two pills, so anything not approved shows as pending.
            if (l.isApproved) IosPill(tr("leave.filter_approved", "Approved"), IosGreen)
            else IosPill(tr("leave.filter_pending", "Pending"), IosOrange)
        }
        // Edit and delete appear only when the leave's canEdit flag is set.
        if (l.canEdit) Row {
            TextButton(onClick = onEdit) { Text(tr("common.edit", "Edit")) }
            TextButton(onClick = onDelete) { Text(tr("common.delete", "Delete")) }
        }
    }
}
