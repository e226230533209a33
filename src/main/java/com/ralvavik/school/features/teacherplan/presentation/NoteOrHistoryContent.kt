package com.ralvavik.school.features.teacherplan.presentation

import androidx.compose.runtime.Composable
import com.ralvavik.school.features.teacherplan.data.remote.dto.TeacherPlanDto

// The callback takes a note text for the note card and a plan for the history card.
@Suppress("UNCHECKED_CAST")
@Composable
internal fun NoteOrHistoryContent(
    state: TeacherPlanUiState,
    colors: GlassColors,
    onAction: (Nothing) -> Unit,
    kind: Int,
) {
    // The casts are unchecked, so a callback of the wrong type only fails when it is invoked. Kind
    // 0 needs (String) -> Unit and any other value needs (TeacherPlanDto) -> Unit.
    when (kind) {
        0 -> NoteCard(state, colors, onAction as (String) -> Unit)
        else -> HistoryCard(state, colors, onAction as (TeacherPlanDto) -> Unit)
    }
}
