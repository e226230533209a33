/*
 * Renders one class's attendance register from AttendanceRegisterViewModel state. Chip rows pick
 * the department, class and Day/Month mode, and arrow buttons step the date. Buttons load the
 * grid, or request a PDF preview, a shared PDF, or a PDF for all classes of the department. Every
 * control calls into the view model, and the screen only redraws from the collected state.
 * One-shot results, an error string and ready files, are handled by effects that act on them and
 * then tell the view model to consume them, so each fires once. The grid scrolls sideways, with
 * one column per session and one row per student.
 */
package com.ralvavik.school.features.attendanceregister.presentation

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.IosCard
import com.ralvavik.school.ui.IosHeader
import com.ralvavik.school.ui.IosPage
import com.ralvavik.school.ui.IosRoundButton

/** Register of one class for a day or a month: a mark per student and lesson, with PDF export. */
@Composable
fun AttendanceRegisterScreen(onBack: () -> Unit, onNavigateToPdfPreview: () -> Unit, viewModel: AttendanceRegisterViewModel = hiltViewModel()) {
    val s by viewModel.state.collectAsState()
    val snackbar = remember { SnackbarHostState() }
    // Keyed on the error value. A new message shows a snackbar, suspends until it is dismissed,
    // and is then cleared. Because the key passes through null after consumeError, the same text
    // arriving again still relaunches the effect.
    LaunchedEffect(s.error) { s.error?.let { snackbar.showSnackbar(it); viewModel.consumeError() } }
    // Both consume calls run for either outcome, so neither file is handed off twice. When both
    // files are set, PdfHandoff takes the preview branch.
    PdfHandoff(s.previewReady, s.pdfReady, s.previewTitle, onNavigateToPdfPreview) { viewModel.consumePreview(); viewModel.consumePdf() }
    // Read once so the header row and every student row iterate the same list, which keeps marks
    // aligned under their columns.
    val sessions = s.sheetSessions
    IosPage {
        LazyColumn(Modifier.fillMaxSize().statusBarsPadding(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            item { IosHeader(tr("register.title", "Attendance register"), s.selectedClass?.label(), onBack) }
            item {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The positional FilterChip arguments are selected, onClick and label. A chip
                    // is selected when its id equals the one held in state.
                    items(s.departments, key = { it.id }) { d -> FilterChip(s.departmentId == d.id, { viewModel.setDepartment(d.id) }, { Text(d.name) }) }
                }
            }
            item {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The same pattern as the department row, using the class ids and labels from
                    // state.
                    items(s.classes, key = { it.id }) { c -> FilterChip(s.classId == c.id, { viewModel.setClass(c.id) }, { Text(c.label()) }) }
                }
            }
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // One chip per enum entry. The label is the raw enum name and is not
                    // translated.
                    RegisterMode.entries.forEach { m -> FilterChip(s.mode == m, { viewModel.setMode(m) }, { Text(m.name) }, Modifier.padding(end = 8.dp)) }
                    // Steps by days in Day mode and by months otherwise. plusMonths clamps the day
                    // to the target month's length, so stepping from the 31st can land on an
                    // earlier day.
                    val step: (Long) -> Unit = { n -> viewModel.setDate(if (s.mode == RegisterMode.Day) s.date.plusDays(n) else s.date.plusMonths(n)) }
                    IosRoundButton(Icons.AutoMirrored.Rounded.KeyboardArrowLeft, { step(-1) })
                    Text(s.date.toString(), Modifier.padding(horizontal = 8.dp))
                    IosRoundButton(Icons.AutoMirrored.Rounded.KeyboardArrowRight, { step(1) })
                }
            }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Needs a selected class and is disabled while a load runs, so repeated taps
                    // do not stack loads.
                    Button({ viewModel.load() }, enabled = s.classId != null && !s.loading) { Text(tr("register.load", "Show")) }
                    // Preview and PDF both need a class. The all-classes export needs only a
                    // department. All three are disabled while any export runs.
                    TextButton({ viewModel.fetchSheet(all = false, preview = true) }, enabled = s.classId != null && !s.exporting) { Text(tr("register.preview", "Preview")) }
                    TextButton({ viewModel.fetchSheet(all = false, preview = false) }, enabled = s.classId != null && !s.exporting) { Text("PDF") }
                    TextButton({ viewModel.fetchSheet(all = true, preview = false) }, enabled = s.departmentId != null && !s.exporting) { Text(tr("register.all_classes", "All classes")) }
                    // A single spinner covers both a load and an export.
                    if (s.loading || s.exporting) CircularProgressIndicator(Modifier.width(20.dp))
                }
            }
            // The grid appears only once state.loaded is true, not merely when students are
            // present.
            if (s.loaded) item {
                IosCard(padding = 10.dp) {
                    Column(Modifier.horizontalScroll(rememberScrollState())) {
                        Row {
                            // A blank cell of the same 150 dp as the name column, so session
                            // headers line up over the mark cells.
                            Text("", Modifier.width(150.dp))
                            // Each header reads day-of-month/lesson, so lesson 3 on the 14th shows
                            // "14/3". The 44 dp width matches the mark cells.
                            sessions.forEach { Text("${it.date.dayOfMonth}/${it.lesson}", Modifier.width(44.dp), textAlign = TextAlign.Center, fontWeight = FontWeight.SemiBold) }
                        }
                        s.students.forEach { st ->
                            Row(Modifier.fillMaxWidth().padding(vertical = 3.dp)) {
                                Text(st.name, Modifier.width(150.dp), maxLines = 1)
                                // Marks are looked up by session id. A student with no mark for a
                                // session shows a middle dot, and kind is a character turned into
                                // text.
                                sessions.forEach { se -> Text((st.marks[se.id]?.kind ?: '·').toString(), Modifier.width(44.dp), textAlign = TextAlign.Center) }
                            }
                        }
                    }
                }
            }
        }
        // Drawn after the list, so it sits on top of it at the bottom centre.
        SnackbarHost(snackbar, Modifier.align(Alignment.BottomCenter).padding(16.dp))
    }
}
