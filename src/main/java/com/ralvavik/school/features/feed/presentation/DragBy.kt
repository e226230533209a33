/*
 * Moves the drag offset by drag without animation, clamping at 0, so a value of 10 plus a drag of
 * -25 gives 0.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun dragBy(dragY: Animatable<Float, AnimationVector1D>, drag: Float) {
    dragY.snapTo((dragY.value + drag).coerceAtLeast(0f))
}
