/*
 * Calls onBack each time the leave tick changes to a positive value. A zero tick never navigates.
 */
package com.ralvavik.school.features.semestermarks.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State

@Composable
private fun SemesterMarksLeaveEffect(s: State<SemesterMarksUiState>, onBack: () -> Unit) {
    LaunchedEffect(s.value.leaveTick) { if (s.value.leaveTick > 0) onBack() }
}
