/*
 * StatusLine keeps a monotonic clock reading in Compose state and refreshes it in a coroutine tied
 * to the composable's lifetime.
 */
package com.ralvavik.school.features.calls.presentation

import android.os.SystemClock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.ralvavik.school.features.calls.call.CallUi
import kotlinx.coroutines.delay

@Composable
private fun StatusLine(ui: CallUi) {
    // SystemClock.elapsedRealtime counts milliseconds since boot and is unaffected by wall-clock
    // changes. Because of remember, the value survives recompositions and is reset only when
    // StatusLine re-enters composition.
    var now by remember { mutableLongStateOf(SystemClock.elapsedRealtime()) }
    // Refreshes the clock every half second while the line is shown.
    LaunchedEffect(Unit) {
        // The loop never ends by itself. It stops when leaving composition cancels the
        // LaunchedEffect coroutine at its next suspension in delay.
        while (true) {
            now = SystemClock.elapsedRealtime()
            delay(500L)
        }
    }
}
