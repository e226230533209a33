package com.ralvavik.school.features.chatbroadcast.presentation

import androidx.compose.runtime.MutableState
import java.time.Instant
import kotlinx.coroutines.delay

/** Sets [now] to the current time every 10 seconds, forever. */
suspend fun keepNowUpdated(now: MutableState<Instant>) {
    while (true) {
        // The delay comes first, so the first update arrives after 10 seconds; cancelling the
        // coroutine ends the loop.
        delay(10_000)
        now.value = Instant.now()
    }
}
