package com.ralvavik.school.features.timetable.presentation

import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.contentDescription
import com.ralvavik.school.features.studentevaluation.presentation.EvRow
import com.ralvavik.school.features.teacherattendancemap.presentation.TeacherMapState
import com.ralvavik.school.features.teacherclasssessions.domain.model.TeacherClassSession
import java.util.Locale
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
/*
 * Applies one captured text value to whatever the caller passes in, choosing the action by an
 * integer variant. The actions are writing a semantics content description, copying an evaluation
 * row with a new comment, copying a map state with a new query, or testing whether a class session
 * matches a search.
 */

class TimetableScreenLambda0(val variant: Int, val text: String) : Function1<Any?, Any?> {

    /**
     * Takes the same two fields in the other argument order, so a call site can pass the text
     * first.
     */
    constructor(text: String, variant: Int) : this(variant, text)

    // One class serves several call sites; the variant selects the body.
    override fun invoke(arg: Any?): Any? {
        when (variant) {
            0 -> {
                val configuration = arg as SemanticsConfiguration
                configuration.contentDescription = text
                return Unit
            }
            1 -> {
                val row = arg as EvRow
                // Keeps at most the first 500 characters. A 620-character entry stores only its
                // first 500, and shorter text is kept whole.
                return row.copy(comment = text.take(500))
            }
            2 -> {
                val state = arg as TeacherMapState
                return state.copy(query = text)
            }
            3 -> {
                val configuration = arg as SemanticsConfiguration
                configuration.contentDescription = text
                return Unit
            }
            else -> {
                val session = arg as TeacherClassSession
                val query = text.lowercase(Locale.ROOT)
                if (query.length != 0) {
                    // Null fields are dropped before matching. The query is lower-cased too, so
                    // matching ignores case.
                    val fields = arrayOf(
                        session.teacherName,
                        session.subjectName,
                        session.className,
                        session.groupName,
                        session.note,
                    ).filterNotNull()
                    // A session matches when any of its lower-cased fields contains the query.
                    return fields.any { it.lowercase(Locale.ROOT).contains(query, ignoreCase = false) }
                }
                // An empty query lets every session through.
                return true
            }
        }
    }
}

// Builds the PDF export callback: the current week, or all timetables of the department when [all] is set.
internal fun timetablePdfAction(vm: TimetableViewModel, all: Boolean): (Boolean) -> Unit = { share ->
    val stateFlow = vm._state
    if (!all) {
        val week = stateFlow.value.week
        if (week != null && !stateFlow.value.pdfBusy) {
            // Set before launching, so a repeated tap is ignored while the export runs; with a
            // null week nothing happens and no error is shown.
            stateFlow.update { it.copy(pdfBusy = true, pdfError = null, pdfBusyKind = "one") }
            vm.viewModelScope.launch {
                vm.exportWeekPdf(week, share)
            }
        }
    } else {
        val current = stateFlow.value
        val departmentId = current.departmentId
        if (departmentId != null && !current.pdfBusy) {
            val isClassMode = current.mode == TimetableMode.CLASS
            stateFlow.update { it.copy(pdfBusy = true, pdfError = null, pdfBusyKind = "all") }
            vm.viewModelScope.launch {
                // Passes the state read before the update, so that copy still holds pdfBusy false.
                vm.exportAllPdf(departmentId, isClassMode, current, share)
            }
        }
    }
}
