/*
 * Lazy list item that draws the absent-students section header with its count, with 18 dp of space
 * above and 8 dp below.
 */
package com.ralvavik.school.features.studentattendance.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.localization.tr

private class AbsentStudentsHeaderItem(
    private val absentStudents: Int,
) {
    @Composable
    fun LazyItemScope.Content() {
        Spacer(Modifier.height(18.dp))
        // Stagger index 1 comes after the stats hero item, which uses index 0.
        StaggerIn(index = 1) {
            SectionHeader(
                title = tr("attendance.section_absent_students", "ABSENT STUDENTS"),
                count = absentStudents,
            )
        }
        Spacer(Modifier.height(8.dp))
    }
}
