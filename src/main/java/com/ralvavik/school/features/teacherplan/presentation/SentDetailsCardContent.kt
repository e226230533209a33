/*
 * Draws SentDetailsCard with the given plan state and colors, adding nothing.
 */
package com.ralvavik.school.features.teacherplan.presentation

import androidx.compose.runtime.Composable

@Composable
internal fun SentDetailsCardContent(state: TeacherPlanUiState, colors: GlassColors) {
    SentDetailsCard(state, colors)
}
