/*
 * Settles a released drag: it tweens to screenH in 180 ms and then closes, or it springs back to
 * 0.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween

internal suspend fun finishDrag(dragY: Animatable<Float, AnimationVector1D>, screenH: Float, onClose: () -> Unit) {
    // Dragged far enough: slide off screen and close; otherwise spring back.
    if (dragY.value > 360f) {
        dragY.animateTo(screenH, tween(180))
        // Runs only once the exit animation completes, because animateTo suspends, and it is
        // skipped if that animation is cancelled.
        onClose()
    } else {
        dragY.animateTo(0f, spring(stiffness = 400f))
    }
}
