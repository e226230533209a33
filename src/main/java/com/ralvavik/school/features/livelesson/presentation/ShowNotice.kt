package com.ralvavik.school.features.livelesson.presentation

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** Shows the notice and clears it again after three seconds. */
private suspend fun showNotice(notice: LlNotice?, state: MutableState<LlNotice?>) {
    state.value = notice
    if (notice != null) {
        // A null notice clears the state at once with no wait. A non-null one is cleared after
        // 3000 ms unless the coroutine is cancelled first.
        delay(3000)
        state.value = null
    }
}
