/*
 * Draws a plan as a sent-files card for kind 0 and as a rejected card otherwise; either card gets
 * the view model's openPlan as its click handler.
 */
package com.ralvavik.school.features.teacherplan.presentation

import androidx.compose.runtime.Composable
import com.ralvavik.school.features.teacherplan.data.remote.dto.TeacherPlanDto

@Composable
internal fun PlanItemContent(
    plan: TeacherPlanDto,
    colors: GlassColors,
    viewModel: TeacherPlanViewModel,
    kind: Int,
) {
    when (kind) {
        0 -> {
            SentFilesCard(plan, colors, viewModel::openPlan)
        }
        else -> {
            RejectedCard(plan, colors, viewModel::openPlan)
        }
    }
}
