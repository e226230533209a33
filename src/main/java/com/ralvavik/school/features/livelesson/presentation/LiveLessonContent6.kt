/*
 * Builds the lesson's End, Finish and Leave controls. All three are disabled while the state's
 * ending flag is set, and End and Finish both call the view model's end. The Leave row also holds
 * a lesson button wired through lessonAction.
 */
package com.ralvavik.school.features.livelesson.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment

@Composable
private fun EndButton(viewModel: LiveLessonViewModel, state: MutableState<LiveLessonUiState>) {
    val onClick: () -> Unit = remember(viewModel) { viewModel::end }
    // Reading state.value here makes the button recompose when ending changes, while the
    // remembered lambda stays the same.
    TextButton(onClick = onClick, enabled = !state.value.ending) { Text("End") }
}

@Composable
private fun LeaveControls(viewModel: LiveLessonViewModel, state: MutableState<LiveLessonUiState>) {
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        val onClick: () -> Unit = remember(viewModel) { viewModel::leaveOnly }
        TextButton(onClick = onClick, enabled = !state.value.ending) { Text("Leave") }
        // Unlike the Leave button beside it, this one stays enabled while ending is set; its
        // handler comes from lessonAction with 17.
        val onClick1 = remember(viewModel) { lessonAction(viewModel, 17) }
        TextButton(onClick = onClick1) { Text("Lesson button 2") }
    }
}

@Composable
private fun FinishButton(viewModel: LiveLessonViewModel, state: MutableState<LiveLessonUiState>) {
    val onClick: () -> Unit = remember(viewModel) { viewModel::end }
    TextButton(onClick = onClick, enabled = !state.value.ending) { Text("Finish") }
}
