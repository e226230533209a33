/*
 * Orders students by full name regardless of case by lowercasing both names before comparing, so
 * "anna" and "Anna" compare as equal.
 */
package com.ralvavik.school.features.sessionattendance.presentation

import com.ralvavik.school.features.sessionattendance.domain.model.StudentAttendanceItem

internal class StudentsContentNameComparator : Comparator<StudentAttendanceItem> {
    override fun compare(a: StudentAttendanceItem, b: StudentAttendanceItem): Int =
        compareValues(a.fullName.lowercase(), b.fullName.lowercase())
}
