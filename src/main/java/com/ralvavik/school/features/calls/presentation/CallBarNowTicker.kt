package com.ralvavik.school.features.calls.presentation

import android.os.SystemClock
import androidx.compose.runtime.ParcelableSnapshotMutableLongState
import kotlinx.coroutines.delay

/** Tick de la duración cada segundo (monotónico, sobrevive a deriva de reloj). */
suspend fun updateNow(now: ParcelableSnapshotMutableLongState) {
    // SystemClock.elapsedRealtime is monotonic, so the displayed duration does not jump with
    // wall-clock changes. The loop only ends when the caller's coroutine is cancelled.
    while (true) {
        now.longValue = SystemClock.elapsedRealtime()
        delay(1000)
    }
}
