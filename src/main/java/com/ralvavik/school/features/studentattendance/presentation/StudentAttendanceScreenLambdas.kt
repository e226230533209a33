/*
 * Provides lazy-list item content for a student's attendance view: shimmer placeholders while data
 * loads and a localized empty-state block, each a stored lambda with a LazyItemScope receiver.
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
 * Loading placeholder for the header: a 6 dp gap, then a 220 dp shimmer card.
 */
internal val StudentLoadingHeader: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(6.dp))
    ShimmerCard(height = 220.dp, modifier = Modifier.padding(horizontal = 16.dp))
}

/**
 * The Int item index from a count-based items call is ignored, so every placeholder day looks the
 * same.
 */
internal val StudentLoadingDay: @Composable LazyItemScope.(Int) -> Unit = {
    Spacer(Modifier.height(10.dp))
    ShimmerCard(height = 96.dp, modifier = Modifier.padding(horizontal = 16.dp))
}

internal val StudentEmptyBlock: @Composable LazyItemScope.() -> Unit = {
    EmptyAttendanceBlock(
        title = tr("attendance.student_empty_title", "Nothing in the last 7 days"),
        description = tr("attendance.student_empty_body", "Once teachers record attendance for your sessions, it shows up here."),
    )
}
