/*
 * Switches between two layouts on the view model's schoolMode flag: the shared day view, given the
 * state and callbacks, or a list of the user's own records. Both share one state snapshot and a
 * snackbar fed by the view model's event stream. Both also share a PdfHandoff that consumes the
 * preview and the PDF together.
 */
package com.ralvavik.school.features.teacherlateattendance.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.attendanceregister.presentation.PdfHandoff
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.IosCard
import com.ralvavik.school.ui.IosHeader
import com.ralvavik.school.ui.IosPage

/**
 * Late / early-leave report. With the "TeacherAttendance" edit right it is the school's day
 * overview ([StaffDayView]); otherwise the user's own records.
 */
@Composable
fun TeacherLateAttendanceScreen(
    onBack: () -> Unit,
    onNavigateToPdfPreview: () -> Unit,
    viewModel: TeacherLateAttendanceViewModel = hiltViewModel(),
) {
    val s by viewModel.state.collectAsState()
    val snackbar = remember { SnackbarHostState() }
    // Started once for the screen's stay in composition. Only Error events reach the snackbar and
    // others are dropped; each message waits until the previous one is gone.
    LaunchedEffect(Unit) { viewModel.events.collect { e -> if (e is LateAttendanceEvent.Error) snackbar.showSnackbar(e.message) } }
    PdfHandoff(s.previewFile, s.pdfFile, tr("teacher_late_attendance.title", "Staff attendance"), onNavigateToPdfPreview) {
        // Both files are consumed together, whichever one was handed off.
        viewModel.consumePreview(); viewModel.consumePdf()
    }
    IosPage {
        if (viewModel.schoolMode) {
            StaffDayView(
                state = s,
                onBack = onBack,
                onRefresh = { viewModel.refresh() },
                onPickDate = viewModel::setDate,
                onFilter = viewModel::setFilter,
                onPreview = { viewModel.exportPdf(true) },
                onPdf = { viewModel.exportPdf(false) },
            )
        } else Column(Modifier.fillMaxSize().statusBarsPadding()) {
            // The header counts all records, while the list shows only visible, which may be
            // fewer.
            IosHeader(tr("teacher_late_attendance.title", "My attendance record"), "${s.records.size}", onBack, onRefresh = { viewModel.refresh() })
            when {
                // The spinner shows only while loading with no records.
                s.loading && s.records.isEmpty() -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
                // With no records, an error message takes the place of the empty text when one
                // exists.
                s.records.isEmpty() -> Box(Modifier.fillMaxSize(), Alignment.Center) { Text(s.error ?: tr("common.empty", "Nothing here yet.")) }
                else -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Items have no key, so they are tracked by position.
                    items(s.visible) { r ->
                        IosCard(padding = 14.dp) {
                            Text("${r.attendanceDate} · ${r.attendanceStatus}", fontWeight = FontWeight.SemiBold)
                            // take(5) keeps the hours and minutes of the time text, so "08:05:30"
                            // shows as "08:05"; a null time shows a dash.
                            Text("${r.checkInTime?.toString()?.take(5) ?: "—"} → ${r.checkOutTime?.toString()?.take(5) ?: "—"}")
                            // The minute count fills the %d placeholder, so 7 gives "7 min late".
                            if (r.minutesLate > 0) Text(tr("teacher_late_attendance.late_by", "%d min late", r.minutesLate))
                            // The early line depends on isEarlyCheckout, not on the minute count.
                            if (r.isEarlyCheckout) Text(tr("teacher_late_attendance.early_by", "left %d min early", r.minutesEarlyCheckout))
                        }
                    }
                }
            }
        }
        SnackbarHost(snackbar, Modifier.align(Alignment.BottomCenter).padding(16.dp))
    }
}
