package com.ralvavik.school.features.calls.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.calls.domain.CallsConfig

/** Refresh history and mark missed calls seen when the screen becomes visible with calls enabled. */
@Composable
private fun CallsScreenOnVisible(
    visible: Boolean,
    vm: CallsViewModel,
    configState: MutableState<CallsConfig>,
) {
    // Keyed on visibility only, so enabling calls while already visible does not call onShown
    // until visibility changes.
    LaunchedEffect(visible) {
        if (visible && configState.value.enabled) {
            vm.onShown()
        }
    }
}
