/*
 * Renders text buttons for the live lesson. Four lesson buttons each get a click handler from
 * lessonAction built with their own number, and a Leave button is bound to the view model's leave.
 */
package com.ralvavik.school.features.livelesson.presentation

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
private fun LessonButton13(viewModel: LiveLessonViewModel) {
    // remember keyed on viewModel keeps the same click lambda across recompositions and rebuilds
    // it only when a different view model is passed.
    val onClick = remember(viewModel) { lessonAction(viewModel, 13) }
    TextButton(onClick = onClick) { Text("Lesson button 13") }
}

@Composable
private fun LessonButton14(viewModel: LiveLessonViewModel) {
    val onClick = remember(viewModel) { lessonAction(viewModel, 14) }
    TextButton(onClick = onClick) { Text("Lesson button 14") }
}

@Composable
private fun LessonButton15(viewModel: LiveLessonViewModel) {
    val onClick = remember(viewModel) { lessonAction(viewModel, 15) }
    TextButton(onClick = onClick) { Text("Lesson button 15") }
}

@Composable
private fun LeaveButton(viewModel: LiveLessonViewModel) {
    // The explicit () -> Unit type makes the bound reference viewModel::leave serve as a
    // no-argument click handler.
    val onClick: () -> Unit = remember(viewModel) { viewModel::leave }
    TextButton(onClick = onClick) { Text("Leave") }
}

@Composable
private fun LessonButton16(viewModel: LiveLessonViewModel) {
    val onClick = remember(viewModel) { lessonAction(viewModel, 16) }
    TextButton(onClick = onClick) { Text("Lesson button 16") }
}
