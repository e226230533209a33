/*
 * Lazy list item that renders one student's roster card with 16 dp side padding and 5 dp vertical
 * padding.
 */
package com.ralvavik.school.features.studentattendance.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.studentattendance.domain.model.TeacherRecordedAttendanceRow

/**
 * Name, external code, class and group come from first alone, while every row in records goes to
 * the card, so first supplies the identity shown for the whole list.
 */
private class StudentRosterItem(
    private val first: TeacherRecordedAttendanceRow,
    private val records: List<TeacherRecordedAttendanceRow>,
) {
    @Composable
    fun LazyItemScope.Content() {
        StudentRosterCard(
            studentName = first.studentName,
            externalCode = first.externalCode,
            className = first.className,
            groupName = first.groupName,
            records = records,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 5.dp),
        )
    }
}
