/*
 * Turns a receiver object and an integer code into a no-argument callback. invoke casts the
 * receiver to the view model that the kind expects. It then either writes that model's _state
 * directly, through update or by assigning a copy, or reads the current state and passes a value
 * derived from it to one of the model's methods. Every read happens inside invoke, so each click
 * works on the state as it is at that moment, not as it was when the action was built.
 */
package com.ralvavik.school.features.teacherplan.presentation

import com.ralvavik.school.features.studentexcuse.presentation.StudentExcuseViewModel
import com.ralvavik.school.features.support.presentation.SupportConversationViewModel
import com.ralvavik.school.features.teacherattendancemap.presentation.TeacherAttendanceMapViewModel
import com.ralvavik.school.features.teacherattendancemap.presentation.TeacherMapState
import com.ralvavik.school.features.teacherclasssessions.presentation.ClassSessionWeeksViewModel
import com.ralvavik.school.features.teacherclasssessions.presentation.WeeksUiState
import com.ralvavik.school.features.teacherclasssummary.presentation.TeacherClassSummaryViewModel
import com.ralvavik.school.features.teacherclasssummary.presentation.TeacherSummaryUiState
import com.ralvavik.school.features.teacherlateattendance.presentation.LateAttendanceUiState
import com.ralvavik.school.features.teacherlateattendance.presentation.TeacherLateAttendanceViewModel
import com.ralvavik.school.features.timetable.presentation.TimetableViewModel
import com.ralvavik.school.features.unpaidinstallments.presentation.UnpaidInstallmentsViewModel
import com.ralvavik.school.features.weeklyreport.presentation.CreateWeeklyReportViewModel
import kotlinx.coroutines.flow.update
import java.time.LocalDate

// Parameterless action on a view model; [kind] selects the receiver type and the action.
internal class ScreenAction(
    private val receiver: Any,
    private val kind: Int,
) : () -> Unit {
    /**
     * A receiver whose type does not match the kind fails its cast with ClassCastException. Kinds
     * 0 to 28 each have their own branch; any other value, negative ones included, falls to
     * dismissLeave.
     */
    override fun invoke() {
        when (kind) {
            // Clears flash through update, leaving every other field of the plan state as it was.
            0 -> {
                (receiver as TeacherPlanViewModel)._state.update { it.copy(flash = null) }
            }
            1 -> {
                // Today is read once, so both ends of the range use the same day: the range runs
                // from 30 days before today through today, both ends given as ISO-8601 strings
                // from LocalDate.toString.
                val today = LocalDate.now()
                ((receiver as StudentExcuseViewModel))
                    .setRange(today.minusDays(30L).toString(), today.toString())
            }
            2 -> {
                val model = receiver as StudentExcuseViewModel
                // Opens the range picker by assigning a copy with showRangePicker set to true.
                model._state.value = model._state.value.copy(showRangePicker = true)
            }
            3 -> {
                // Stops recording: the tick job is cancelled if one exists and the recorder is
                // cancelled before the state is reset to not recording with 0 seconds.
                val model = receiver as SupportConversationViewModel
                model.recordingTickJob?.cancel()
                model.audioRecorder.cancel()
                model._state.value = model._state.value.copy(recording = false, recordingSeconds = 0)
            }
            4 -> {
                (receiver as SupportConversationViewModel).cancelReply()
            }
            5 -> {
                (receiver as SupportConversationViewModel).cancelEdit()
            }
            6 -> {
                (receiver as SupportConversationViewModel).discardVoicePreview()
            }
            7 -> {
                (receiver as SupportConversationViewModel).closeForward()
            }
            8 -> {
                (receiver as SupportConversationViewModel).closeSeenInfo()
            }
            9 -> {
                // Closes search: any running search job is cancelled first, then open flag, query,
                // hits and index are cleared together in one copy.
                val model = receiver as SupportConversationViewModel
                model.searchJob?.cancel()
                model._state.value = model._state.value.copy(
                    searchOpen = false,
                    searchQuery = "",
                    searchHits = emptyList(),
                    searchIndex = 0,
                )
            }
            // Steps back through the search hits with wraparound. Adding size before the modulo
            // keeps the result non-negative, so index 0 of 3 hits becomes (0 - 1 + 3) % 3 = 2.
            10 -> {
                ({
                    val s = ((receiver as SupportConversationViewModel))
                        ._state
                        .value
                    // With no hits nothing changes, which also keeps the modulo from dividing by
                    // zero.
                    if (s.searchHits.isNotEmpty()) {
                        val size = s.searchHits.size
                        ((receiver as SupportConversationViewModel))
                            ._state
                            .value = s.copy(searchIndex = (s.searchIndex - 1 + s.searchHits.size) % size)
                    }
                })()
            }
            // Steps forward with wraparound, so index 2 of 3 hits becomes (2 + 1) % 3 = 0. When
            // there are no hits, the state is left untouched.
            11 -> {
                ({
                    val s = ((receiver as SupportConversationViewModel))
                        ._state
                        .value
                    if (s.searchHits.isNotEmpty()) {
                        ((receiver as SupportConversationViewModel))
                            ._state
                            .value = s.copy(searchIndex = (s.searchIndex + 1) % s.searchHits.size)
                    }
                })()
            }
            // Calls load with true when the list all already has entries and with false when it is
            // empty; kind 13 runs exactly the same code.
            12 -> {
                ((receiver as TeacherAttendanceMapViewModel))
                    .load(
                        !((receiver as TeacherAttendanceMapViewModel)
                            ._state
                            .value as TeacherMapState)
                            .all
                            .isEmpty()
                    )
            }
            13 -> {
                ((receiver as TeacherAttendanceMapViewModel))
                    .load(
                        !((receiver as TeacherAttendanceMapViewModel)
                            ._state
                            .value as TeacherMapState)
                            .all
                            .isEmpty()
                    )
            }
            // Moves the map date one day back from the date held in state; kind 15 moves it one
            // day forward the same way.
            14 -> {
                ({
                    val state = ((receiver as TeacherAttendanceMapViewModel))
                        ._state
                        .value as TeacherMapState
                    ((receiver as TeacherAttendanceMapViewModel))
                        .setDate(state.date.minusDays(1L))
                })()
            }
            15 -> {
                ({
                    val state = ((receiver as TeacherAttendanceMapViewModel))
                        ._state
                        .value as TeacherMapState
                    ((receiver as TeacherAttendanceMapViewModel))
                        .setDate(state.date.plusDays(1L))
                })()
            }
            16 -> {
                (receiver as ClassSessionWeeksViewModel).loadOlder()
            }
            // Kinds 17 and 18 pass the previous or next period of the current one to goTo; when
            // period is null, goTo is called with null.
            17 -> {
                ({
                    val state = ((receiver as ClassSessionWeeksViewModel))
                        ._state
                        .value as WeeksUiState
                    ((receiver as ClassSessionWeeksViewModel))
                        .goTo(state.period?.prev)
                })()
            }
            18 -> {
                ({
                    val state = ((receiver as ClassSessionWeeksViewModel))
                        ._state
                        .value as WeeksUiState
                    ((receiver as ClassSessionWeeksViewModel))
                        .goTo(state.period?.next)
                })()
            }
            // Reloads the summary for the date already held in state.
            19 -> {
                ((receiver as TeacherClassSummaryViewModel))
                    .load(
                        ((receiver as TeacherClassSummaryViewModel)
                            ._state
                            .value as TeacherSummaryUiState).date
                    )
            }
            20 -> {
                ({
                    // Reopens the detail for detailFor only when it is set; when it is null,
                    // nothing is called.
                    val t = ((receiver as TeacherClassSummaryViewModel))
                        ._state
                        .value
                        .detailFor
                    if (t != null) {
                        ((receiver as TeacherClassSummaryViewModel))
                            .openDetail(t)
                    }
                })()
            }
            21 -> {
                // Closes the detail: the pending detail job is cancelled if present, then the
                // entry, its data, the loading flag and the error are all cleared in one copy.
                val model = receiver as TeacherClassSummaryViewModel
                model.detailJob?.cancel()
                model._state.value = model._state.value.copy(
                    detailFor = null,
                    detail = null,
                    detailLoading = false,
                    detailError = null,
                )
            }
            // Moves the late-attendance date one day back, with no lower limit.
            22 -> {
                ({
                    val state = ((receiver as TeacherLateAttendanceViewModel))
                        ._state
                        .value as LateAttendanceUiState
                    ((receiver as TeacherLateAttendanceViewModel))
                        .setDate(state.date.minusDays(1L))
                })()
            }
            // Moves forward only while the date is before today, so the date can reach today but
            // never pass it. On today or a later date nothing happens.
            23 -> {
                ({
                    if ((((receiver as TeacherLateAttendanceViewModel))
                            ._state
                            .value as LateAttendanceUiState).date < LocalDate.now()
                    ) {
                        val state = ((receiver as TeacherLateAttendanceViewModel))
                            ._state
                            .value as LateAttendanceUiState
                        ((receiver as TeacherLateAttendanceViewModel))
                            .setDate(state.date.plusDays(1L))
                    }
                })()
            }
            // Clears message on the manager review state through update.
            24 -> {
                (receiver as ManagerPlanReviewViewModel)._state.update { it.copy(message = null) }
            }
            25 -> {
                (receiver as TeacherPlanViewModel).submit()
            }
            // Flips grid on each call, so two calls restore the previous layout.
            26 -> {
                (receiver as TimetableViewModel)
                    ._state
                    .update { it.copy(grid = !it.grid) }
            }
            // Flips specialOnly, then calls recompute; recompute runs only after the flag has
            // changed.
            27 -> {
                (receiver as UnpaidInstallmentsViewModel)
                    ._state
                    .update { it.copy(specialOnly = !it.specialOnly) }
                ((receiver as UnpaidInstallmentsViewModel)).recompute()
            }
            28 -> {
                (receiver as CreateWeeklyReportViewModel).requestBack()
            }
            else -> {
                (receiver as CreateWeeklyReportViewModel).dismissLeave()
            }
        }
    }
}
