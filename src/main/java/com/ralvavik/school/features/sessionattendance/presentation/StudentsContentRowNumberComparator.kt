/*
 * Orders students by ascending rowNumber through compareValues, so row 3 sorts before row 10 and
 * equal numbers compare as 0.
 */
package com.ralvavik.school.features.sessionattendance.presentation

import com.ralvavik.school.features.sessionattendance.domain.model.StudentAttendanceItem

internal class StudentsContentRowNumberComparator : Comparator<StudentAttendanceItem> {
    override fun compare(a: StudentAttendanceItem, b: StudentAttendanceItem): Int =
        compareValues(a.rowNumber, b.rowNumber)
}
