package com.ralvavik.school.features.phonereceipts.presentation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.PressGestureScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Press-and-hold gesture: fills [progress] up to 1f while the finger stays down, invoking [onHeld]
 *  only when the hold completes; releasing early animates the fill back to 0 instead. */
internal suspend fun PressGestureScope.holdButtonPress(
    scope: CoroutineScope,
    progress: Animatable<Float, AnimationVector1D>,
    onHeld: () -> Unit,
) {
    // Launched in the outer scope so the fill and onHeld run apart from the press gesture.
    val fill = scope.launch {
        progress.animateTo(1f)
        onHeld()
    }
    // Returns when the finger lifts or the gesture is cancelled.
    tryAwaitRelease()
    // Stops the fill before onHeld if it has not reached 1f; after a completed hold this does
    // nothing.
    fill.cancel()
    // Resets the fill even after a completed hold.
    scope.launch { progress.animateTo(0f) }
}
