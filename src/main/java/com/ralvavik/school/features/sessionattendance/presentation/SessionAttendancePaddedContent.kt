/*
 * Chooses the body of the session attendance screen from a ScreenState value and fades between
 * bodies over 260 ms, inside the padding passed to invoke. Each body reads its data from the
 * current uiState snapshot. Its buttons either call into the view model or set the shared
 * classSheetOpen and subjectSheetOpen flags, which the caller owns. Load-failure and empty states
 * retry through loadInitial, while the saved state starts a new session.
 */
package com.ralvavik.school.features.sessionattendance.presentation

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material.icons.rounded.PersonOff
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.SignalWifiOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.ralvavik.school.localization.tr

// extracted from SessionAttendanceScreen composable body
class SessionAttendancePaddedContent(
    private val screenState: ScreenState,
    private val viewModel: SessionAttendanceViewModel,
    private val deviceClass: DeviceClass,
    private val uiState: State<SessionAttendanceUiState>,
    private val classSheetOpen: MutableState<Boolean>,
    private val subjectSheetOpen: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // The lambda branches on s, not on screenState, because during a fade Crossfade also draws
        // the outgoing state. Only the state used for branching is frozen: uiState.value is still
        // read live, so a fading-out body shows the latest data.
        Crossfade(
            targetState = screenState,
            modifier = Modifier
                .padding(padding)
                .fillMaxSize(),
            animationSpec = tween(260),
            label = "screen-state",
        ) { s ->
            when (s) {
                // Spinner for the initial load, shown before any class or subject data exists.
                ScreenState.LOADING -> LoadingState(tr("m2.5f02f05c", "Loading…"))
                // The view model's message is preferred. The fixed text is used only when that
                // message is empty or whitespace only.
                ScreenState.NO_TEACHER -> EmptyMessage(
                    Icons.Rounded.PersonOff,
                    tr("m2.f6579069", "No teacher profile"),
                    uiState.value.message.ifBlank { "This account isn't linked to a teacher employee record yet." },
                    "Try again",
                ) { viewModel.loadInitial() }
                // Same layout as the other failure states, so only the icon and the texts tell
                // them apart.
                ScreenState.NO_INTERNET -> EmptyMessage(
                    Icons.Rounded.SignalWifiOff,
                    tr("m2.9ede6f51", "No internet"),
                    uiState.value.message.ifBlank { "Connect to a network and retry." },
                    "Retry",
                ) { viewModel.loadInitial() }
                // Catch-all failure. Like the other empty states, its button reloads from scratch
                // through loadInitial.
                ScreenState.UNKNOWN_ERROR -> EmptyMessage(
                    Icons.Rounded.ErrorOutline,
                    tr("m2.d59b91b6", "Couldn't load"),
                    uiState.value.message.ifBlank { "Something went wrong. Please try again." },
                    "Retry",
                ) { viewModel.loadInitial() }
                // The message is ignored here, so the body text is always the fixed sentence.
                ScreenState.NO_ASSIGNMENTS -> EmptyMessage(
                    Icons.Rounded.School,
                    tr("m2.6cbcc5cf", "No classes assigned"),
                    "You don't have any class-subject assignments yet.",
                    "Refresh",
                ) { viewModel.loadInitial() }
                // Both picking states share one prompt. needsClass tells it which step is missing.
                // The counts come from the full class list and from the subjects for the selected
                // class. Picking only sets a sheet flag to true and changes no selection.
                ScreenState.PICK_CLASS, ScreenState.PICK_SUBJECT -> SelectionPrompt(
                    selectedClass = uiState.value.selectedClass,
                    selectedSubject = uiState.value.selectedSubject,
                    classCount = uiState.value.classGroups.size,
                    subjectCount = uiState.value.subjectsForClass.size,
                    needsClass = s == ScreenState.PICK_CLASS,
                    deviceClass = deviceClass,
                    onPickClass = { classSheetOpen.value = true },
                    onPickSubject = { subjectSheetOpen.value = true },
                )
                // Separate from LOADING so the text can show that only the student list is
                // loading.
                ScreenState.FETCHING_STUDENTS -> LoadingState(tr("m2.a255f33d", "Loading students…"))
                // Refresh reruns the full initial load, not just the student fetch.
                ScreenState.NO_STUDENTS -> EmptyMessage(
                    Icons.Rounded.PersonOff,
                    tr("m2.63bbb790", "No students"),
                    uiState.value.message.ifBlank { "No students found in this class group." },
                    "Refresh",
                ) { viewModel.loadInitial() }
                // READY must only be reached with both a class and a subject selected; while it
                // fades out after either is cleared, this branch draws nothing.
                ScreenState.READY -> {
                    // Copying into locals lets Kotlin smart-cast them to non-null. It also makes
                    // the check and the call use the same snapshot.
                    val selectedClass = uiState.value.selectedClass
                    val selectedSubject = uiState.value.selectedSubject
                    // onToggle passes a position in uiState.students, so setStatus works on list
                    // order and not on student identity.
                    if (selectedClass != null && selectedSubject != null) StudentsContent(
                    selectedClass = selectedClass,
                    selectedSubject = selectedSubject,
                    students = uiState.value.students,
                    presentCount = uiState.value.presentCount,
                    absentCount = uiState.value.absentCount,
                    deviceClass = deviceClass,
                    onPickClass = { classSheetOpen.value = true },
                    onPickSubject = { subjectSheetOpen.value = true },
                    onMarkAllPresent = { viewModel.setAllStatus(true) },
                    onMarkAllAbsent = { viewModel.setAllStatus(false) },
                    onToggle = { idx, present -> viewModel.setStatus(idx, present) },
                )
                }
                // The message is shown as given, with no fallback. This is the only button that
                // calls startNewSession instead of loadInitial.
                ScreenState.SAVED -> SavedState(uiState.value.message) { viewModel.startNewSession() }
            }
        }
    }
}
