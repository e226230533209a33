/*
 * Lazy list item that draws the teacher stats hero from absent student and row counts, after 6 dp
 * of top space.
 */
package com.ralvavik.school.features.studentattendance.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class StatsHeroItem(
    private val absentStudents: Int,
    private val absentRows: Int,
    private val totalRows: Int,
) {
    @Composable
    fun LazyItemScope.Content() {
        Spacer(Modifier.height(6.dp))
        StaggerIn(index = 0) {
            TeacherStatsHero(
                absentStudents = absentStudents,
                absentRows = absentRows,
                presentRows = (totalRows - absentRows).coerceAtLeast(0),
                modifier = Modifier.padding(horizontal = 16.dp),
            )
        }
    }
}
