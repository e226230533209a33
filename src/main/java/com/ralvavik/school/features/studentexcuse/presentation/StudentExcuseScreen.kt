/*
 * Builds the excuse screen from StudentExcuseViewModel state: range and PDF buttons, filter chips,
 * search, statistics, approve-all and add buttons, and a card per filtered excuse. The edit,
 * delete, approve-all and reject dialogs are driven by the state fields editing, confirmDelete,
 * confirmApproveAll and rejecting; only the add dialog uses local screen state. Toasts and export
 * errors share one snackbar and are consumed after showing. ExcuseCard picks the action buttons
 * for each excuse, and ConfirmDialog is the shared OK/Cancel dialog.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.attendanceregister.presentation.PdfHandoff
import com.ralvavik.school.features.studentexcuse.domain.model.StudentExcuse
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.ErrorState
import com.ralvavik.school.ui.IosCard
import com.ralvavik.school.ui.IosGreen
import com.ralvavik.school.ui.IosHeader
import com.ralvavik.school.ui.IosOrange
import com.ralvavik.school.ui.IosPage
import com.ralvavik.school.ui.IosPill
import com.ralvavik.school.ui.IosRed

/** Absence excuses: the parent's own (add, edit, delete) and, for staff, the ones waiting for approval. */
@Composable
fun StudentExcuseScreen(onBack: () -> Unit, onPdfPreview: () -> Unit, viewModel: StudentExcuseViewModel = hiltViewModel()) {
    val s by viewModel.state.collectAsState()
    val snackbar = remember { SnackbarHostState() }
    // The add dialog is open while this is true. Since it is remembered rather than saved, it
    // survives recomposition but resets if the screen leaves composition.
    var adding by remember { mutableStateOf(false) }
    // Toasts and export errors have separate effects, so each shows on its own key change. Each is
    // consumed only after its snackbar is dismissed.
    LaunchedEffect(s.toast) { s.toast?.let { snackbar.showSnackbar(it); viewModel.consumeToast() } }
    LaunchedEffect(s.exportError) { s.exportError?.let { snackbar.showSnackbar(it); viewModel.consumeExport() } }
    PdfHandoff(s.previewFile, s.pdfFile, tr("excuse.title", "Student Excuses"), onPdfPreview, viewModel::consumeExport)
    IosPage {
        Column(Modifier.fillMaxSize().statusBarsPadding()) {
            IosHeader(tr("excuse.title", "Student Excuses"), "${s.fromDate} → ${s.toDate}", onBack, onRefresh = { viewModel.refresh() })
            when {
                // The spinner shows only while loading with both the main list and the waiting
                // list empty.
                s.loading && s.all.isEmpty() && s.waiting.isEmpty() -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
                // The error page replaces the screen only when nothing is loaded. Once excuses
                // exist, an error leaves the list visible.
                s.errorCode != null && s.all.isEmpty() -> ErrorState(s.errorRaw ?: tr("common.error", "Something went wrong."), Modifier.fillMaxSize()) { viewModel.refresh() }
                else -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    item {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            TextButton({ viewModel.rangeToday() }) { Text(tr("range.today", "Today")) }
                            TextButton({ viewModel.rangeWeek() }) { Text(tr("range.week", "Week")) }
                            TextButton({ viewModel.rangeMonth() }) { Text(tr("range.month", "Month")) }
                            TextButton({ viewModel.exportPdf(true) }, enabled = !s.exporting) { Text("PDF") }
                        }
                    }
                    item {
                        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Users who cannot approve do not see the Waiting chip. Subtracting it
                            // builds a new list without that entry.
                            val filters = if (s.canApprove) ExcuseFilter.entries else ExcuseFilter.entries - ExcuseFilter.Waiting
                            // The Waiting chip adds the number of waiting excuses, for example
                            // "Waiting (3)".
                            items(filters) { f ->
                                val label = if (f == ExcuseFilter.Waiting) "${f.name} (${s.waiting.size})" else f.name
                                FilterChip(s.filter == f, { viewModel.setFilter(f) }, { Text(label) })
                            }
                        }
                    }
                    item {
                        OutlinedTextField(s.query, viewModel::setQuery, Modifier.fillMaxWidth(), singleLine = true,
                            placeholder = { Text(tr("common.search", "Search")) })
                    }
                    item {
                        // The four counts fill the format in order: students, totalDays,
                        // approvedCount, pendingCount.
                        Text(tr("excuse.stats", "%d students · %d days · %d approved · %d waiting", s.students, s.totalDays, s.approvedCount, s.pendingCount))
                    }
                    // Shown only on the Waiting filter, to approvers, when something is waiting.
                    // It calls askApproveAll, and the approval itself runs from the confirm dialog
                    // below through approveAll.
                    if (s.filter == ExcuseFilter.Waiting && s.canApprove && s.waiting.isNotEmpty()) item {
                        Button({ viewModel.askApproveAll() }, Modifier.fillMaxWidth()) { Text(tr("excuse.approve_all", "Approve all")) }
                    }
                    if (s.canAdd) item {
                        Button({ adding = true }, Modifier.fillMaxWidth()) { Text(tr("excuse.add", "Add excuse")) }
                    }
                    // Cards are keyed by excuse id. The full state and view model are passed so
                    // each card can check permissions and busy ids itself.
                    items(s.filtered, key = { it.id }) { e -> ExcuseCard(e, s, viewModel) }
                }
            }
        }
        SnackbarHost(snackbar, Modifier.align(Alignment.BottomCenter).padding(16.dp))
    }
    // submitExcuse takes the dates before the type, so the dialog's arguments are reordered here.
    // The dialog stays open until the view model invokes the trailing callback. Dismissing closes
    // it and clears the submit error.
    if (adding) AddExcuseDialog(s.addables, s.submitting, s.submitError, onDismiss = { adding = false; viewModel.clearSubmitError() }, onSubmit = { studentId, type, from, to, reason, fullDay, lessons ->
        viewModel.submitExcuse(studentId, from, to, type, reason, fullDay, lessons) { adding = false }
    })
    // The edit dialog is open while state.editing is set. The student id from the dialog is
    // ignored, because saveEdit receives only dates, type, reason, full-day flag and lessons.
    s.editing?.let { e ->
        AddExcuseDialog(s.addables, s.submitting, s.submitError, viewModel::cancelEdit, editing = e, onSubmit = { _, type, from, to, reason, fullDay, lessons ->
            viewModel.saveEdit(from, to, type, reason, fullDay, lessons)
        })
    }
    s.confirmDelete?.let {
        // The text is resolved here and passed to confirmDelete as a plain string.
        val deleted = tr("excuse.deleted", "Deleted")
        ConfirmDialog(tr("excuse.delete_q", "Delete this excuse?"), viewModel::cancelDelete) { viewModel.confirmDelete(deleted) }
    }
    // The waiting count fills the question, so 4 waiting excuses read "Approve all 4 waiting
    // excuses?".
    if (s.confirmApproveAll) ConfirmDialog(tr("excuse.approve_all_q", "Approve all %d waiting excuses?", s.waiting.size), viewModel::cancelApproveAll) { viewModel.approveAll() }
    s.rejecting?.let {
        // Remembered inside the let block, so the reason starts empty each time the dialog comes
        // back after rejecting was cleared.
        var reason by remember { mutableStateOf("") }
        // The confirm button sends the typed reason as it is, which may be empty. Dismissing the
        // dialog or pressing Cancel both call cancelReject.
        AlertDialog(
            onDismissRequest = viewModel::cancelReject,
            title = { Text(tr("excuse.reject_reason", "Reason")) },
            text = { OutlinedTextField(reason, { reason = it }) },
            confirmButton = { TextButton({ viewModel.reject(reason) }) { Text(tr("excuse.reject", "Not approve")) } },
            dismissButton = { TextButton(viewModel::cancelReject) { Text(tr("common.cancel", "Cancel")) } },
        )
    }
}

/**
 * One excuse card. The pill is green when approved, red when state is "rejected" and orange
 * otherwise. Approvers see reject and approve for excuses in the waiting list. Otherwise, only
 * excuses with canEdit get delete and edit, so a card never shows both pairs.
 */
@Composable
private fun ExcuseCard(e: StudentExcuse, s: StudentExcuseUiState, vm: StudentExcuseViewModel) {
    IosCard(padding = 14.dp) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(e.studentName, Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
            IosPill(e.state, if (e.isApproved) IosGreen else if (e.state == "rejected") IosRed else IosOrange)
        }
        Text(listOfNotNull(e.className, e.groupName).joinToString(" "))
        Text("${e.excuseType} · ${e.startDate} → ${e.endDate} · ${e.daysCount}")
        e.reason?.let { Text(it) }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            if (s.canApprove && s.waiting.any { it.id == e.id }) {
                // The decision buttons are disabled while this excuse's id is in deciding, which
                // blocks a second tap on the same excuse.
                val busy = e.id in s.deciding
                TextButton({ vm.askReject(e) }, enabled = !busy) { Text(tr("excuse.reject", "Not approve")) }
                TextButton({ vm.approve(e) }, enabled = !busy) { Text(tr("excuse.approve", "Approve")) }
            } else if (e.canEdit) {
                // Delete only opens the confirmation, and the removal happens from ConfirmDialog.
                TextButton({ vm.askDelete(e) }) { Text(tr("common.delete", "Delete")) }
                TextButton({ vm.startEdit(e) }) { Text(tr("common.edit", "Edit")) }
            }
        }
    }
}

/**
 * Tapping outside or pressing Cancel both run onDismiss. OK runs only onOk and does not close the
 * dialog, so the caller must clear the state that shows it.
 */
@Composable
private fun ConfirmDialog(text: String, onDismiss: () -> Unit, onOk: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        text = { Text(text) },
        confirmButton = { TextButton(onOk) { Text(tr("common.ok", "OK")) } },
        dismissButton = { TextButton(onDismiss) { Text(tr("common.cancel", "Cancel")) } },
    )
}
