/*
 * Shows each teacher's lessons for one date against the number expected, with day stepping, PDF
 * export and a detail sheet. All of it comes from one state snapshot. The header shows total
 * sessions over total assigned, the arrows send the neighbouring ISO date to setDate, and tapping
 * a card calls openDetail. Export files go to PdfHandoff and export errors go to a snackbar, both
 * cleared through consumeExport. The day sheet is drawn over the page while detailFor is set.
 */
package com.ralvavik.school.features.teacherclasssummary.presentation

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
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import com.ralvavik.school.ui.ErrorState
import com.ralvavik.school.ui.IosCard
import com.ralvavik.school.ui.IosHeader
import com.ralvavik.school.ui.IosPage
import com.ralvavik.school.ui.IosRoundButton
import java.time.LocalDate

/** Lessons each teacher held on a day against the lessons expected; tap a teacher for the day sheet. */
@Composable
fun TeacherClassSummaryScreen(onBack: () -> Unit, onViewPdf: () -> Unit, viewModel: TeacherClassSummaryViewModel = hiltViewModel()) {
    val s by viewModel.state.collectAsState()
    val snackbar = remember { SnackbarHostState() }
    // showSnackbar suspends until the message is dismissed or times out, so consumeExport runs
    // only afterwards. A new exportError cancels this run and starts another.
    LaunchedEffect(s.exportError) { s.exportError?.let { snackbar.showSnackbar(it); viewModel.consumeExport() } }
    PdfHandoff(s.previewFile, s.pdfFile, tr("teacher_summary.title", "Teachers' lessons"), onViewPdf, viewModel::consumeExport)
    IosPage {
        Column(Modifier.fillMaxSize().statusBarsPadding()) {
            IosHeader(tr("teacher_summary.title", "Teachers' lessons"), "${s.totalSessions} / ${s.totalAssigned}", onBack, onRefresh = { viewModel.refresh() })
            Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                // s.date must be an ISO yyyy-MM-dd string or parse throws; LocalDate handles month
                // and year rollover when stepping a day.
                val d = LocalDate.parse(s.date)
                IosRoundButton(Icons.AutoMirrored.Rounded.KeyboardArrowLeft, { viewModel.setDate(d.minusDays(1).toString()) })
                Text(s.date, Modifier.weight(1f).padding(horizontal = 12.dp), fontWeight = FontWeight.SemiBold)
                IosRoundButton(Icons.AutoMirrored.Rounded.KeyboardArrowRight, { viewModel.setDate(d.plusDays(1).toString()) })
                // Disabled while exporting, so a second tap cannot start another export.
                TextButton({ viewModel.exportPdf(true) }, enabled = !s.exporting) { Text("PDF") }
            }
            when {
                // The spinner replaces the list only when nothing is loaded yet.
                s.loading && s.items.isEmpty() -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
                // Any error code replaces the list even when items exist. NoInternet gets its own
                // text and every other code gets the generic one; retry calls refresh.
                s.errorCode != null -> ErrorState(
                    if (s.errorCode == SummaryErrorCode.NoInternet) tr("common.no_internet", "No internet connection.") else tr("common.error", "Something went wrong."),
                    Modifier.fillMaxSize(),
                ) { viewModel.refresh() }
                else -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Cards are keyed by userId, so each teacher may appear only once.
                    items(s.items, key = { it.userId }) { t ->
                        IosCard(padding = 14.dp, onClick = { viewModel.openDetail(t) }) {
                            Text(t.teacher, fontWeight = FontWeight.SemiBold)
                            // Being on leave replaces the held-over-expected count, such as "3 /
                            // 5".
                            Text(if (t.onLeave) tr("teacher_summary.on_leave", "On leave") else "${t.sessionsToday} / ${t.expected}")
                            LinearProgressIndicator(progress = { t.progress }, modifier = Modifier.fillMaxWidth().padding(top = 6.dp))
                        }
                    }
                }
            }
        }
        // Drawn after the Column, so it sits above the list at the bottom.
        SnackbarHost(snackbar, Modifier.align(Alignment.BottomCenter).padding(16.dp))
    }
    // The sheet stays open while detailFor is non-null, with retryDetail and closeDetail as its
    // callbacks.
    s.detailFor?.let { row ->
        TeacherDaySheet(row, s.date, s.detail, s.detailLoading, s.detailError, viewModel::retryDetail, viewModel::closeDetail)
    }
}
