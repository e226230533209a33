package com.ralvavik.school.features.phonereceipts.presentation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

/**
 * Reinicia la barra a `0` y la llena linealmente hasta `1` en 1500 ms; solo si llega al final
 * se invoca [onHeld].
 */
internal suspend fun runHoldProgress(
    progress: Animatable<Float, AnimationVector1D>,
    onHeld: () -> Unit,
) {
    // Snapping first makes each run take the full 1500 ms, whatever the bar held before.
    progress.snapTo(0f)
    progress.animateTo(1f, tween(1500, easing = LinearEasing))
    // An interrupted animateTo throws, which skips onHeld.
    if (progress.value >= 1f) onHeld()
}
