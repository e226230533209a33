package com.ralvavik.school.features.livelesson.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.time.LocalDateTime

/** Keyed on (vm, visible): cancels the view model's watch job and restarts it while visible. */
@Composable
internal fun LiveNowVisibilityEffect(
    vm: LiveNowViewModel,
    visible: Boolean,
) {
    LaunchedEffect(vm, visible) {
        // Cancelling first keeps a visibility change from leaving two loops writing refreshed.
        vm.job?.cancel()
        if (visible) {
            // Runs in viewModelScope, so it outlives this composition until hidden or the view
            // model is cleared.
            vm.job = vm.viewModelScope.launch {
                while (isActive) {
                    vm.refreshed = LocalDateTime.now()
                    delay(1000L)
                }
            }
        }
    }
}
