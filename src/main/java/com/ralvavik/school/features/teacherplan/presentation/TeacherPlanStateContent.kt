/*
 * Reads the plan state once, then shows either the note card with edits sent to setNote, for kind
 * 0, or the history card wired to openPlan, for any other kind.
 */
package com.ralvavik.school.features.teacherplan.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun TeacherPlanStateContent(
    state: MutableState<TeacherPlanUiState>,
    colors: GlassColors,
    viewModel: TeacherPlanViewModel,
    kind: Int,
) {
    val value = state.value
    when (kind) {
        0 -> {
            NoteCard(value, colors, viewModel::setNote)
        }
        else -> {
            HistoryCard(value, colors, viewModel::openPlan)
        }
    }
}
