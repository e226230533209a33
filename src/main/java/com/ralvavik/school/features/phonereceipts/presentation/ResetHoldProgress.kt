/*
 * Eases a hold progress bar back to empty.
 */
package com.ralvavik.school.features.phonereceipts.presentation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/** Devuelve la barra a `0` en 200 ms. */
internal suspend fun resetHoldProgress(progress: Animatable<Float, AnimationVector1D>) {
    // Uses tween's default easing rather than linear, and suspends the caller until the bar
    // reaches 0 or the animation is cancelled.
    progress.animateTo(0f, tween(durationMillis = 200))
}
