/*
 * Shows the total, present and absent counts in a StatsHero below a 6dp gap, inset 16dp at the
 * sides.
 */
package com.ralvavik.school.features.studentattendance.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Stats summary: total / present / absent counts, with a top gap. */
@Composable
fun LazyItemScope.StudentAttendanceStatsItem(total: Int, present: Int, absent: Int) {
    Spacer(Modifier.height(6.dp))
    // Index 0 puts the stats first in the stagger order, ahead of the history header's index 1.
    StaggerIn(index = 0) {
        StatsHero(
            total = total,
            present = present,
            absent = absent,
            modifier = Modifier.padding(horizontal = 16.dp),
        )
    }
}
