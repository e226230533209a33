package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.runtime.MutableState

// Calls onViewOnly when the screen state is view-only.
internal fun classPointsViewOnlyCheck(onViewOnly: () -> Unit, state: MutableState<ClassPointsUiState>) {
    // Does nothing when not view-only.
    if (state.value.viewOnly) return onViewOnly()
}
