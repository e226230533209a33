/*
 * Renders a month sheet's totals row: one narrow cell per day, then absence, excused and rate
 * cells.
 */
package com.ralvavik.school.features.attendanceregister.presentation

import androidx.compose.runtime.Composable

@Composable
internal fun MonthSheetTotalsRow(
    days: Int,
    perDay: IntArray,
    tAbs: Int,
    tEx: Int,
    tMk: Int,
) {
    // perDay is read at indexes 1 through days, so it needs at least days+1 entries.
    for (d in 1..days) {
        val v = perDay[d]
        // A zero count shows as a blank cell.
        TotalCell(
            if (v == 0) {
                ""
            } else {
                v.toString()
            },
            34,
        )
    }
    TotalCell(tAbs.toString(), 52)
    TotalCell(tEx.toString(), 52)
    // Percentage of marked entries that were not absences; blank when nothing was marked.
    val rate = if (tMk == 0) {
        ""
    } else {
        "%.1f%%".format(100.0 * (tMk - tAbs) / tMk)
    }
    // For example, tMk 20 and tAbs 3 give "85.0%".
    TotalCell(
        rate,
        52,
        rate = true,
    )
}
