package com.ralvavik.school.features.phonereceipts.presentation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

/** Tap gesture for the hold button: ignores taps while busy and delegates the press to
 *  [holdButtonPress]. */
internal suspend fun PointerInputScope.holdButtonTap(
    busy: Boolean,
    scope: CoroutineScope,
    progress: Animatable<Float, AnimationVector1D>,
    onHeld: () -> Unit,
) {
    // Returning here installs no tap detector, so presses while busy never start the fill.
    if (busy) return
    // Each press gets its own hold-to-confirm cycle.
    detectTapGestures(onPress = { holdButtonPress(scope, progress, onHeld) })
}
