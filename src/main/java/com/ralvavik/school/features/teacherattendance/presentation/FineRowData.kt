package com.ralvavik.school.features.teacherattendance.presentation

/**
 * One day's row in the fines list: the date, the tap times, the minutes counted,
 * the fine amount, and whether the day counts as an absence.
 */
data class FineRowData(
    val date: String,
    val times: String,
    val minutes: Int,
    val amount: Double,
    val isAbsent: Boolean = false,
)
