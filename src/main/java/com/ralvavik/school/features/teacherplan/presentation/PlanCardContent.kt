/*
 * Draws a plan as a sent-files card when kind is 0 and as a rejected card for any other kind,
 * passing onClick through unchanged.
 */
package com.ralvavik.school.features.teacherplan.presentation

import androidx.compose.runtime.Composable
import com.ralvavik.school.features.teacherplan.data.remote.dto.TeacherPlanDto

@Composable
internal fun PlanCardContent(
    plan: TeacherPlanDto,
    colors: GlassColors,
    onClick: (TeacherPlanDto) -> Unit,
    kind: Int,
) {
    when (kind) {
        0 -> {
            SentFilesCard(plan, colors, onClick)
        }
        else -> {
            RejectedCard(plan, colors, onClick)
        }
    }
}
