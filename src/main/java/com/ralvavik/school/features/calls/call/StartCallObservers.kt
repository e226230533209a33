/*
 * Runs observeCallUi only while started, cancelling on stop and relaunching on each restart.
 */
package com.ralvavik.school.features.calls.call

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun CallActivity.startCallObservers() {
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        observeCallUi()
    }
}
