/*
 * Shows the status banner for a plan already stored for the week as a lazy list item. It passes
 * the status and reject reason from that DTO.
 */
package com.ralvavik.school.features.teacherplan.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.ralvavik.school.features.teacherplan.data.remote.dto.TeacherPlanDto

private class StatusBannerItem(private val existing: TeacherPlanDto) {
    @Composable
    fun LazyItemScope.Content() {
        StatusBanner(
            status = existing.status,
            rejectReason = existing.rejectReason,
        )
    }
}
