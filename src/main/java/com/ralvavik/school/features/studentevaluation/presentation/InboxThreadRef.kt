/*
 * Runs a no-argument action on the view model held as the function reference's receiver, choosing
 * the action by classId. invoke casts the receiver to the view model type that the id implies. It
 * then either calls one of that model's methods or rewrites its state flow directly with update.
 * Each id must come paired with a receiver of the matching type, or the cast throws. Several ids
 * share one action, and any id not listed falls to the StudentExcuseViewModel week range.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import com.ralvavik.school.features.schoolaccess.presentation.SchoolAccessViewModel
import com.ralvavik.school.features.semestermarks.presentation.SemesterMarksViewModel
import com.ralvavik.school.features.semestermarks.presentation.SmLeave
import com.ralvavik.school.features.semestermarks.presentation.smSeed
import com.ralvavik.school.features.studentexcuse.presentation.ClassAbsencesViewModel
import com.ralvavik.school.features.studentexcuse.presentation.StudentExcuseViewModel
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.flow.update

/** Bound function reference shared by several screens; [classId] selects the action run on the receiver. */
class `EvalInboxScreenKt$InboxThread$1$4$1`(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val classId: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Unit {

    /**
     * Nothing here is kept on this object. Every effect goes through the receiver, and a null
     * receiver fails the first cast.
     */
    override fun invoke() {
        when (classId) {
            0 -> {
                val vm = receiver as EvalInboxViewModel
                // The thread is reloaded only while one is open. With threadFor null, nothing
                // happens.
                vm._state.value.threadFor?.let { vm.loadThread(it) }
            }
            1, 2, 6, 8 -> (receiver as SchoolAccessViewModel).refresh()
            3 -> (receiver as SchoolAccessViewModel).setAll(true)
            4 -> (receiver as SchoolAccessViewModel).setAll(false)
            // Drops pending edits and the note locally, with no reload.
            5 -> (receiver as SchoolAccessViewModel)._state.update {
                it.copy(edits = emptyMap(), note = "")
            }
            7 -> {
                val vm = receiver as SchoolAccessViewModel
                // The flag is flipped before the user reload is started.
                vm._state.update { it.copy(onlyExtra = !it.onlyExtra) }
                vm.loadUsers(true)
            }
            9 -> (receiver as SemesterMarksViewModel).loadClasses()
            10 -> (receiver as SemesterMarksViewModel).load()
            11, 13 -> (receiver as SemesterMarksViewModel).stay()
            12 -> {
                val vm = receiver as SemesterMarksViewModel
                // The state is captured before the update below clears confirmLeave. This lets the
                // branches still see the pending request and the current selection.
                val current = vm._state.value
                val leave = current.confirmLeave
                // Without a pending leave request, this action does nothing.
                if (leave != null) {
                    // Discard unsaved edits before leaving.
                    vm._state.update {
                        // Edits go back to smSeed of the loaded table, or become empty if no table
                        // is loaded. Errors and the save error are cleared.
                        it.copy(
                            edits = it.table?.let { table -> smSeed(table) } ?: emptyMap(),
                            errors = emptyMap(),
                            saveError = null,
                            confirmLeave = null,
                        )
                    }
                    when (leave) {
                        // Back only bumps leaveTick, so repeated Back requests each produce a new
                        // state value. A Term request reopens the current selection with that term
                        // and is skipped when nothing is selected.
                        SmLeave.Back -> vm._state.update { it.copy(leaveTick = it.leaveTick + 1) }
                        SmLeave.List -> vm.toList()
                        is SmLeave.Pick -> vm.open(leave.item, null)
                        is SmLeave.Term -> current.selected?.let { vm.open(it, leave.term) }
                    }
                }
            }
            14, 15 -> (receiver as EvalInboxViewModel).refresh()
            16, 17 -> (receiver as EvalInboxViewModel).showSeen()
            18, 20 -> (receiver as EvalInboxViewModel).clearActionError()
            19 -> (receiver as EvalInboxViewModel).closeThread()
            21, 22 -> (receiver as StudentEvaluationViewModel).closeProfile()
            23 -> {
                val vm = receiver as StudentEvaluationViewModel
                // Reopens the profile of the row whose studentId equals profileStudentId. If no
                // row matches, nothing happens.
                vm._state.value.rows
                    .firstOrNull { it.dto.studentId == vm._state.value.profileStudentId }
                    ?.let { vm.openProfile(it) }
            }
            // Closes the history view by clearing its target, entries, loading flag and error
            // together.
            24 -> (receiver as StudentEvaluationViewModel)._state.update {
                it.copy(historyFor = null, history = emptyList(), historyLoading = false, historyError = null)
            }
            25 -> {
                val vm = receiver as ClassAbsencesViewModel
                // LocalDate.toString gives the ISO yyyy-MM-dd form, so the range starts and ends
                // on today.
                val today = LocalDate.now().toString()
                vm.setRange(today, today)
            }
            26 -> {
                val vm = receiver as ClassAbsencesViewModel
                // previousOrSame keeps today if it is a Saturday. On a Wednesday it goes back four
                // days, giving a five-day range.
                val date = LocalDate.now()
                // Weeks start on Saturday.
                vm.setRange(
                    date.with(TemporalAdjusters.previousOrSame(DayOfWeek.SATURDAY)).toString(),
                    date.toString(),
                )
            }
            27 -> {
                val vm = receiver as ClassAbsencesViewModel
                val date = LocalDate.now()
                // Month to date: on the 15th, the range runs from the 1st through the 15th.
                vm.setRange(date.withDayOfMonth(1).toString(), date.toString())
            }
            28 -> {
                val vm = receiver as StudentExcuseViewModel
                // The same single-day range as id 25, applied to StudentExcuseViewModel.
                val today = LocalDate.now().toString()
                vm.setRange(today, today)
            }
            else -> {
                // Reached by every id not matched above, including 29. It sets the same
                // Saturday-based week range as id 26.
                val vm = receiver as StudentExcuseViewModel
                val date = LocalDate.now()
                // Weeks start on Saturday.
                vm.setRange(
                    date.with(TemporalAdjusters.previousOrSame(DayOfWeek.SATURDAY)).toString(),
                    date.toString(),
                )
            }
        }
    }
}
