/*
 * Holds counts of a month's days by kind; every count defaults to zero.
 */
package com.ralvavik.school.ui.academiccalendar

data class MonthStats(
    val totalDays: Int = 0,
    val workingDays: Int = 0,
    val holidays: Int = 0,
    val exams: Int = 0,
    val specialHolidays: Int = 0
)
