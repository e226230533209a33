/*
 * Implements a one-argument callback that carries a value from the UI into one MutableState, with
 * classId choosing how the argument is cast, checked or merged. Most branches store the argument
 * as given, or a length-limited form of it, and return Unit. Branches 10 and 11 only read the
 * state as a SessionAttendanceUiState and return a Boolean match against a ClassGroupSubject.
 * Every branch casts p, and state.value wherever it reads it, to a fixed type, so the caller must
 * pair each classId with a matching state and argument or the cast throws ClassCastException.
 */
package com.ralvavik.school.features.social.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope

import com.ralvavik.school.features.common.presentation.StudentRef
import com.ralvavik.school.features.mentorreports.data.MrStudentDto
import com.ralvavik.school.features.missingsessions.data.MsFilters
import com.ralvavik.school.features.sessionattendance.domain.model.ClassGroupSubject
import com.ralvavik.school.features.sessionattendance.presentation.SessionAttendanceUiState
import com.ralvavik.school.features.sessionattendance.presentation.SortMode
import com.ralvavik.school.features.studentevaluation.presentation.EvStartTab
import com.ralvavik.school.features.studentevaluation.presentation.EvStartTabMemory

internal class SocialScreenLambda1(
    private val state: MutableState<Any?>,
    private val classId: Int,
) : (Any?) -> Any? {

    // classId selects which of the shared lambda bodies this instance runs.
    override fun invoke(p: Any?): Any? {
        when (classId) {
            0 -> {
                val tab = p as Int
                state.value = tab
                return Unit
            }
            1 -> {
                val s = p as MrStudentDto
                // An id of zero or below is ignored and the state keeps its old value. A null
                // fullName becomes an empty string, so id 12 with no name stores StudentRef(12,
                // "", imageUrl).
                if (s.studentId > 0) {
                    state.value = StudentRef(s.studentId, s.fullName ?: "", s.imageUrl)
                }
                return Unit
            }
            2 -> {
                val b = p as Boolean
                // Branches 2 to 7 each replace the MsFilters with a copy that changes one field
                // and keeps the other filters, so the state must already hold an MsFilters.
                state.value = (state.value as MsFilters).copy(noReminder = b)
                return Unit
            }
            3 -> {
                val b = p as Boolean
                state.value = (state.value as MsFilters).copy(missingContent = b)
                return Unit
            }
            4 -> {
                val b = p as Boolean
                state.value = (state.value as MsFilters).copy(lowAttendance = b)
                return Unit
            }
            5 -> {
                val b = p as Boolean
                state.value = (state.value as MsFilters).copy(highAbsence = b)
                return Unit
            }
            6 -> {
                val b = p as Boolean
                state.value = (state.value as MsFilters).copy(belowNeeded = b)
                return Unit
            }
            7 -> {
                val n = p as Int
                // A day count of zero or less removes the limit: 0 or -3 store maxDays = null,
                // while 7 stores 7.
                state.value = (state.value as MsFilters).copy(maxDays = if (n <= 0) null else n)
                return Unit
            }
            8 -> {
                val it = p as Boolean
                state.value = it
                return Unit
            }
            9 -> {
                val text = p as String
                // Text over 300 characters is rejected rather than cut, so the state keeps its
                // previous text. Branch 26, by contrast, truncates to 300.
                if (text.length <= 300) state.value = text
                return Unit
            }
            10 -> {
                val s = p as ClassGroupSubject
                val sel = state.value as SessionAttendanceUiState
                // Returns a Boolean instead of Unit. The result is true only when a subject is
                // selected and its subjectId equals the argument's, and false when nothing is
                // selected.
                return sel.selectedSubject != null && s.subjectId == sel.selectedSubject!!.subjectId
            }
            11 -> {
                val s = p as ClassGroupSubject
                val sel = state.value as SessionAttendanceUiState
                // The safe call makes the left side null when no class is selected, so the result
                // is then true only if the argument's classGroupId is also null.
                return sel.selectedClass?.classGroupId == s.classGroupId
            }
            12 -> {
                val text = p as String
                if (text.length <= 300) state.value = text
                return Unit
            }
            13 -> {
                val text = p as String
                state.value = text
                return Unit
            }
            14 -> {
                val q = p as String
                state.value = q
                return Unit
            }
            15 -> {
                val mode = p as SortMode
                state.value = mode
                return Unit
            }
            16 -> {
                val v = p as Int
                state.value = v
                return Unit
            }
            17 -> {
                val s = p as String
                // Keeps at most the first 500 characters: a 520-character input stores its first
                // 500, and shorter text is stored whole.
                state.value = s.take(500)
                return Unit
            }
            18 -> {
                val layer = p as ReusableGraphicsLayerScope
                // This branch and branch 19 do not write the state. They read it as a Boolean and
                // set the layer's rotationZ to 90 when it is true and 0 when it is false, so p
                // must be a ReusableGraphicsLayerScope.
                layer.rotationZ = if (state.value as Boolean) 90.0f else 0.0f
                return Unit
            }
            19 -> {
                val layer = p as ReusableGraphicsLayerScope
                layer.rotationZ = if (state.value as Boolean) 90.0f else 0.0f
                return Unit
            }
            20 -> {
                val t = p as EvStartTab
                state.value = t
                // Also records the tab in EvStartTabMemory.last, a shared field outside this
                // state, so later readers of that field see the latest choice.
                EvStartTabMemory.last = t
                return Unit
            }
            21 -> {
                val b = p as Boolean
                state.value = b
                return Unit
            }
            22 -> {
                val it = p as String
                state.value = it
                return Unit
            }
            23 -> {
                val q = p as String
                state.value = q
                return Unit
            }
            24 -> {
                val it = p as String
                state.value = it
                return Unit
            }
            25 -> {
                val it = p as StudentRef
                state.value = it
                return Unit
            }
            26 -> {
                val text = p as String
                // Truncates instead of rejecting: a 350-character input becomes its first 300
                // characters.
                state.value = text.take(300)
                return Unit
            }
            27 -> {
                val name = p as String
                state.value = name
                return Unit
            }
            28 -> {
                // The nullable cast accepts null, so this branch can also clear the state.
                val it = p as Int?
                state.value = it
                return Unit
            }
            else -> {
                // Any classId above 28 treats p as a List. Its element type is not checked here.
                val it = p as List<*>
                state.value = it
                return Unit
            }
        }
    }
}
