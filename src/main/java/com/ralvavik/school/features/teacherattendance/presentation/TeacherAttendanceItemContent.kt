/*
 * Supplies one lazy-list item per date: Item reads the date at index and passes it, today, and
 * that date's calendar entry and attendance row to DayListCard, with null for any date missing
 * from either map.
 */
package com.ralvavik.school.features.teacherattendance.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.teacherattendance.domain.model.AcademicDay
import com.ralvavik.school.features.teacherattendance.domain.model.TeacherAttendance
import java.time.LocalDate

private class TeacherAttendanceItemContent(
    private val items: List<LocalDate>,
    private val today: LocalDate,
    private val academicMap: Map<LocalDate, AcademicDay>,
    private val attMap: Map<LocalDate, TeacherAttendance>,
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        // index must lie within items; an out-of-range index throws IndexOutOfBoundsException.
        val date = items[index]
        DayListCard(
            date,
            today,
            academicMap[date],
            attMap[date],
        )
    }
}
