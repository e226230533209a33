/*
 * Passes attendance counts and an optional progress fraction to StatsHero with fixed horizontal
 * padding, choosing each value field by field.
 */
package com.ralvavik.school.features.studentattendance.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.studentattendance.domain.model.MyAttendanceSummary

/**
 * Progress exists only with a summary: percent 87.5 becomes 0.875, and values outside 0 to 100 are
 * clamped to 0 or 1. Without a summary the total is simply the record count.
 */
@Composable
fun AttendanceStats(
    summary: MyAttendanceSummary?,
    records: List<*>,
    present: Int,
    absent: Int,
    left: Int,
    excused: Int,
) {
    // The server summary wins; without it the counts come from the loaded records.
    StatsHero(
        summary?.total ?: records.size,
        summary?.present ?: present,
        summary?.absent ?: absent,
        summary?.left ?: left,
        summary?.excused ?: excused,
        summary?.let { (it.percent / 100.0).toFloat().coerceIn(0f, 1f) },
        Modifier.padding(horizontal = 16.dp),
    )
}
