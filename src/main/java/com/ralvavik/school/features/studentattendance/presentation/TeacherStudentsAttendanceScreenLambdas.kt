/*
 * Provides lazy-list item content for the teacher's view of students' attendance: shimmer
 * placeholders while data loads, plus two localized message blocks built on EmptyAttendanceBlock.
 * By their texts, the blocks mark two different states: no attendance recorded at all, and
 * attendance recorded with no absences.
 */
package com.ralvavik.school.features.studentattendance.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.localization.tr

/**
 * The header placeholder is 150 dp tall, shorter than the student view's 220 dp one.
 */
internal val TeacherLoadingHeader: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(6.dp))
    ShimmerCard(height = 150.dp, modifier = Modifier.padding(horizontal = 16.dp))
}

/**
 * The index is ignored here too, so all placeholder day cards are identical.
 */
internal val TeacherLoadingDay: @Composable LazyItemScope.(Int) -> Unit = {
    Spacer(Modifier.height(10.dp))
    ShimmerCard(height = 96.dp, modifier = Modifier.padding(horizontal = 16.dp))
}

internal val TeacherEmptyBlock: @Composable LazyItemScope.() -> Unit = {
    EmptyAttendanceBlock(
        title = tr("attendance.teacher_empty_title", "Nothing recorded in the last 7 days"),
        description = tr("attendance.teacher_empty_body", "Once you record attendance for any session, it shows up here."),
    )
}

internal val TeacherAllPresentBlock: @Composable LazyItemScope.() -> Unit = {
    EmptyAttendanceBlock(
        title = tr("attendance.teacher_all_present_title", "No absences"),
        description = tr("attendance.teacher_all_present_body", "Everyone has been present in the last 7 days. Nice work!"),
    )
}
