/*
 * Shows a date range of class absences from ClassAbsencesViewModel: range buttons, PDF and share
 * buttons, filter and grouping chips, a search field and collapsible group cards listing each
 * student's absent days. The view model handles range, filter, grouping and search changes, and
 * the list draws state.groups as it is given. PdfHandoff receives the preview and share files from
 * state and is given consumeExport. Export errors go to a snackbar, after which consumeExport is
 * called.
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
import androidx.compose.foundation.lazy.items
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

/** Absences of the period per class (or per date), each student with his days; PDF export. */
@Composable
fun ClassAbsencesScreen(onBack: () -> Unit, onPdfPreview: () -> Unit, viewModel: ClassAbsencesViewModel = hiltViewModel()) {
    val s by viewModel.state.collectAsState()
    val snackbar = remember { SnackbarHostState() }
    // Keyed on exportError, so each new error text runs the effect once. consumeExport is called
    // only after the snackbar is dismissed.
    LaunchedEffect(s.exportError) { s.exportError?.let { snackbar.showSnackbar(it); viewModel.consumeExport() } }
    // The PDF hand-off uses the same title text as the header.
    PdfHandoff(s.previewFile, s.pdfFile, tr("absences.title", "Class absences"), onPdfPreview, viewModel::consumeExport)
    IosPage {
        Column(Modifier.fillMaxSize().statusBarsPadding()) {
            // The subtitle joins the date range and the class count.
            IosHeader(tr("absences.title", "Class absences"), "${s.fromDate} → ${s.toDate} · ${s.classCount}", onBack, onRefresh = { viewModel.refresh() })
            when {
                // The spinner shows only while loading with no rows yet, so a refresh over
                // existing rows keeps the list visible.
                s.loading && s.rows.isEmpty() -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
                // Retry calls refresh, the same as the header's refresh action.
                s.error != null -> ErrorState(s.error ?: "", Modifier.fillMaxSize()) { viewModel.refresh() }
                else -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    item {
                        Row {
                            TextButton({ viewModel.rangeToday() }) { Text(tr("range.today", "Today")) }
                            TextButton({ viewModel.rangeWeek() }) { Text(tr("range.week", "Week")) }
                            TextButton({ viewModel.rangeMonth() }) { Text(tr("range.month", "Month")) }
                            // The boolean separates the PDF button (true) from Share (false). Both
                            // are disabled while an export is running.
                            TextButton({ viewModel.exportPdf(true) }, enabled = !s.exporting) { Text("PDF") }
                            TextButton({ viewModel.exportPdf(false) }, enabled = !s.exporting) { Text(tr("common.share", "Share")) }
                        }
                    }
                    item {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Each filter and each grouping gets one chip, labelled with its enum
                            // name. The chip equal to the current state value is shown selected.
                            AbsenceKindFilter.entries.forEach { f -> FilterChip(s.filter == f, { viewModel.setFilter(f) }, { Text(f.name) }) }
                            AbsenceGroupBy.entries.forEach { g -> FilterChip(s.groupBy == g, { viewModel.setGroupBy(g) }, { Text(g.name) }) }
                        }
                    }
                    item {
                        // Each keystroke goes straight to setQuery, and the field shows
                        // state.query back.
                        OutlinedTextField(s.query, viewModel::setQuery, Modifier.fillMaxWidth(), singleLine = true,
                            placeholder = { Text(tr("common.search", "Search")) })
                    }
                    // The empty text shows whenever no group remains, including when the filter or
                    // search removes them all.
                    if (s.groups.isEmpty()) item { Text(tr("absences.empty", "No absences in this period."), Modifier.padding(16.dp)) }
                    // Groups are keyed by their key. The open set holds the keys of expanded
                    // groups, and tapping a card toggles its key.
                    items(s.groups, key = { it.key }) { g ->
                        IosCard(padding = 14.dp, onClick = { viewModel.toggle(g.key) }) {
                            // The count in the title is the number of students in the group, shown
                            // even when the group is collapsed.
                            Text("${g.title} (${g.students.size})", fontWeight = FontWeight.SemiBold)
                            // Each day keeps the first ten characters of its date string, the
                            // yyyy-MM-dd part of an ISO timestamp, followed by its kind. Days are
                            // joined with ", ".
                            if (g.key in s.open) g.students.forEach { st ->
                                Text("${st.name} · ${st.days.joinToString { "${it.date.take(10)} ${it.kind}" }}", Modifier.padding(top = 6.dp))
                            }
                        }
                    }
                }
            }
        }
        // Drawn after the column, so it sits on top at the bottom centre.
        SnackbarHost(snackbar, Modifier.align(Alignment.BottomCenter).padding(16.dp))
    }
}
