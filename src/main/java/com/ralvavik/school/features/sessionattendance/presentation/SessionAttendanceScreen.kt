/*
 * Renders the lesson attendance flow from SessionAttendanceViewModel state. It shows a spinner
 * during the first load, an error page with retry, or a list with class chips, subject chips for
 * the chosen class, a switch per student and a save button. Attendance actions all go to the view
 * model, and the screen redraws from the state it collects. One-off Snack events are shown in a
 * snackbar. Once state.saved is true, the switches and bulk buttons are disabled and the save
 * button becomes a button that starts a new lesson.
 */
package com.ralvavik.school.features.sessionattendance.presentation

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
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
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
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.ErrorState
import com.ralvavik.school.ui.IosCard
import com.ralvavik.school.ui.IosGreen
import com.ralvavik.school.ui.IosHeader
import com.ralvavik.school.ui.IosPage
import com.ralvavik.school.ui.IosRed

/** Take one lesson's attendance: pick class and subject, mark each student, save (queued offline). */
@Composable
fun SessionAttendanceScreen(
    onBack: () -> Unit,
    onNavigateToPendingSync: () -> Unit,
    viewModel: SessionAttendanceViewModel = hiltViewModel(),
) {
    // Each new state emitted by the view model recomposes the screen, and s is read throughout.
    val s by viewModel.state.collectAsState()
    // Remembered so the same host, with its queue, survives recomposition.
    val snackbar = remember { SnackbarHostState() }
    // Keyed on Unit, so collection starts once when the screen enters composition and is cancelled
    // when it leaves. Events other than Snack are ignored. showSnackbar suspends until the
    // snackbar goes away, so the next event is not collected until then.
    LaunchedEffect(Unit) { viewModel.events.collect { e -> if (e is SessionAttendanceEvent.Snack) snackbar.showSnackbar(e.message) } }
    IosPage {
        Column(Modifier.fillMaxSize().statusBarsPadding()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The subtitle is the selected class's full name, or nothing before a class is
                // picked.
                IosHeader(tr("session.title", "Lesson attendance"), s.selectedClass?.classGroupFull, onBack, modifier = Modifier.weight(1f))
                // The header's weight of 1 leaves exactly the room this badge needs at the end of
                // the row.
                PendingSyncBadge(onClick = onNavigateToPendingSync, modifier = Modifier.padding(end = 12.dp))
            }
            when {
                // Branch order sets priority: the initial-load spinner hides any error, and an
                // error hides the list.
                s.initLoading -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
                // NO_TEACHER and NO_INTERNET get fixed texts. Any other code shows state.message,
                // or a generic text when that is blank. Retry reruns loadInitial.
                s.errorCode != SessionErrorCode.NONE -> ErrorState(
                    when (s.errorCode) {
                        SessionErrorCode.NO_TEACHER -> tr("session.no_teacher", "No teacher record for this account.")
                        SessionErrorCode.NO_INTERNET -> tr("common.no_internet", "No internet connection.")
                        else -> s.message.ifBlank { tr("common.error", "Something went wrong.") }
                    },
                    Modifier.fillMaxSize(),
                ) { viewModel.loadInitial() }
                else -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    item {
                        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Chips are keyed by class id. A chip is selected when its id equals
                            // the selected class's id, so only one is highlighted at a time.
                            items(s.classGroups, key = { it.classGroupId }) { c ->
                                FilterChip(s.selectedClass?.classGroupId == c.classGroupId, { viewModel.selectClass(c) }, { Text(c.classGroupFull) })
                            }
                        }
                    }
                    // The subject row appears only after a class is chosen.
                    if (s.selectedClass != null) item {
                        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // The label joins the non-null parts with a dot. A subjectLabel "Math"
                            // with slotsLabel "1-2" reads "Math · 1-2", and with a null slotsLabel
                            // it reads just "Math".
                            items(s.subjectsForClass, key = { it.subjectId }) { sub ->
                                FilterChip(s.selectedSubject?.subjectId == sub.subjectId, { viewModel.selectSubject(sub) },
                                    { Text(listOfNotNull(sub.subjectLabel, sub.slotsLabel).joinToString(" · ")) })
                            }
                        }
                    }
                    // Counts and bulk buttons appear only when there are students. The bulk
                    // buttons are disabled after a save, so marks cannot change once saved.
                    if (s.students.isNotEmpty()) item {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The counts fill the format in order, so presentCount 18 and
                            // absentCount 2 give "Present 18 · Absent 2" in the default text.
                            Text(tr("session.counts", "Present %d · Absent %d", s.presentCount, s.absentCount), Modifier.weight(1f))
                            TextButton({ viewModel.setAllStatus(true) }, enabled = !s.saved) { Text(tr("session.all_present", "All present")) }
                            TextButton({ viewModel.setAllStatus(false) }, enabled = !s.saved) { Text(tr("session.all_absent", "All absent")) }
                        }
                    }
                    // This spinner shows while students are being fetched, above whatever rows are
                    // already listed.
                    if (s.fetchingStudents) item { CircularProgressIndicator() }
                    // One message field carries both outcomes: green when saved, red otherwise.
                    if (s.message.isNotBlank()) item { Text(s.message, color = if (s.saved) IosGreen else IosRed) }
                    items(s.students, key = { it.studentId }) { st ->
                        IosCard(padding = 12.dp) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text("${st.rowNumber}. ${st.fullName}", Modifier.weight(1f), fontWeight = FontWeight.Medium)
                                // Each switch changes only its own student, identified by
                                // studentId, and is locked after a save.
                                Switch(st.isPresent, { viewModel.setStatus(st.studentId, it) }, enabled = !s.saved)
                            }
                        }
                    }
                    if (s.students.isNotEmpty()) item {
                        // After a save, the button calls startNewSession. Otherwise Save is
                        // disabled while saving, so a second tap cannot start another save while
                        // one is running.
                        if (s.saved) Button({ viewModel.startNewSession() }, Modifier.fillMaxWidth()) { Text(tr("session.new", "New lesson")) }
                        else Button({ viewModel.save() }, Modifier.fillMaxWidth(), enabled = !s.saving) {
                            Text(if (s.saving) tr("common.saving", "Saving…") else tr("common.save", "Save"))
                        }
                    }
                }
            }
        }
        // Placed after the column, so it draws on top of it at the bottom centre.
        SnackbarHost(snackbar, Modifier.align(Alignment.BottomCenter).padding(16.dp))
    }
}
