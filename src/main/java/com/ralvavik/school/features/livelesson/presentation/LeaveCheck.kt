/*
 * Calls onBack only when leaveTick in the current state exceeds zero.
 */
package com.ralvavik.school.features.livelesson.presentation

import androidx.compose.runtime.MutableState

private suspend fun leaveCheck(onBack: () -> Unit, state: MutableState<LiveLessonUiState>) {
    if (state.value.leaveTick > 0) onBack()
}
