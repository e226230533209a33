/*
 * Waits 2.5 seconds, then runs the supplied release callback.
 */
package com.ralvavik.school.features.calls.call

import kotlinx.coroutines.delay

internal class FinishReleaseDelay(private val release: () -> Unit) {
    suspend operator fun invoke() {
        delay(2500); release()
    }
}
