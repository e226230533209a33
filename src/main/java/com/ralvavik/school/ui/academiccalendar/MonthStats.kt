package com.ralvavik.school.ui.academiccalendar

/**
 * Counts for one month; the all-zero default also stands for an empty month.
 */
data class MonthStats(
    val total: Int = 0,
    val working: Int = 0,
    val holiday: Int = 0,
    val exam: Int = 0,
    val special: Int = 0
)
