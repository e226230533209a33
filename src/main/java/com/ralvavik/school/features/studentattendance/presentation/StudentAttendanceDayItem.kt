/*
 * Places one day's rows in a DayBucket with padding fixed for this list.
 */
package com.ralvavik.school.features.studentattendance.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.studentattendance.domain.model.MyAttendanceRow
import java.time.LocalDate

/** A single day's bucket of attendance rows for the history list. */
@Composable
fun LazyItemScope.StudentAttendanceDayItem(
    date: LocalDate,
    rows: List<MyAttendanceRow>,
) {
    // The 16dp horizontal inset matches the stats block, and the 5dp vertical padding spaces
    // consecutive day buckets apart.
    DayBucket(
        date = date,
        rows = rows,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 5.dp),
    )
}
