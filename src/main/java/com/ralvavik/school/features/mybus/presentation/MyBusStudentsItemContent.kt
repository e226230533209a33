/*
 * Picks one of three row layouts by the fixed classId and casts items[index] to that row's type,
 * so the list must match classId or the cast throws. The shared profileOf state links rows to the
 * caller: the first two kinds write to it from a callback, while the third only reads it.
 */
package com.ralvavik.school.features.mybus.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.ralvavik.school.features.examschedule.domain.model.ExamSchedule
import com.ralvavik.school.features.examschedule.presentation.StudentExamCard
import com.ralvavik.school.features.mybus.data.MyBusGroup
import com.ralvavik.school.features.teacherlateattendance.domain.model.TeacherLateAttendance
import com.ralvavik.school.features.teacherlateattendance.presentation.LateTab
import com.ralvavik.school.features.teacherlateattendance.presentation.RecordCard

/**
 * Renders the list row at [index]; [classId] selects which kind of row it is.
 */
internal class MyBusStudentsItemContent(private val items: List<Any?>, private val profileOf: MutableState<Any?>, private val classId: Int) {

    @Composable
    fun LazyItemScope.Content(index: Int) {
        when (classId) {
            0 -> {
                val g = items[index] as MyBusGroup
                // Remembered without a key, so the same lambda is reused on recomposition; it
                // stores whatever value it is handed into profileOf.
                val onProfile = remember { { profile: Any? -> profileOf.value = profile } }
                DriverCard(g, onProfile)
            }

            1 -> {
                val m = items[index] as ExamSchedule
                // Keyed on m, so the lambda is rebuilt when this index holds a different schedule;
                // it stores the schedule itself.
                val onProfile = remember(m) { { profileOf.value = m } }
                StudentExamCard(m, index, onProfile)
            }

            else -> {
                val r = items[index] as TeacherLateAttendance
                // The flag is true only when profileOf equals LateTab.CheckOut; any other value,
                // null included, gives false.
                RecordCard(r, profileOf.value == LateTab.CheckOut)
            }
        }
    }
}
