/*
 * Draws a full-width outlined text field, at least two lines tall, for the plan's optional note
 * inside a lazy list item. It reads the text from the shared UI state and sends each edit to the
 * view model.
 */
package com.ralvavik.school.features.teacherplan.presentation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.ralvavik.school.localization.t

private class NoteFieldItem(
    private val viewModel: TeacherPlanViewModel,
    private val state: State<TeacherPlanUiState>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The callback is remembered with the view model as its key, so recomposition reuses one
        // lambda until the view model changes.
        val onNoteChange = remember<(String) -> Unit>(viewModel) { { viewModel.setNote(it) } }
        OutlinedTextField(
            value = state.value.note,
            onValueChange = onNoteChange,
            modifier = Modifier.fillMaxWidth(),
            label = {
                Text(t("Note (optional)"))
            },
            minLines = 2,
        )
    }
}
