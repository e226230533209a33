/*
 * Orders dates newest first by comparing the two arguments in swapped order.
 */
package com.ralvavik.school.features.studentattendance.presentation

import java.time.LocalDate
import java.util.Comparator

/** Most recent day first. */
class DescendingDateComparator : Comparator<LocalDate> {
    override fun compare(a: LocalDate, b: LocalDate): Int = compareValues(b, a)
}
