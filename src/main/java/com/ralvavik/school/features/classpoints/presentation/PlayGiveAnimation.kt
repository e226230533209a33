/*
 * Plays a one-shot feedback animation: a scale pop when fx is positive, or a fading sideways shake
 * on shift when it is not. A null fx does nothing.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween

suspend fun playGiveAnimation(
    fx: GiveFx?,
    scale: Animatable<Float, AnimationVector1D>,
    shift: Animatable<Float, AnimationVector1D>,
) {
    if (fx == null) return
    if (fx.positive) {
        // Snapping to 1 first restarts the pop from rest. The overshoot to 1.14 takes 140 ms, then
        // a spring with damping 0.5 bounces back to 1.
        scale.snapTo(1.0f)
        scale.animateTo(1.14f, animationSpec = tween(140))
        scale.animateTo(
            1.0f,
            animationSpec = spring<Float>(
                dampingRatio = 0.5f,
                stiffness = 1500.0f,
                visibilityThreshold = null,
            ),
        )
    } else {
        // Short sideways shake that settles back at 0.
        for (amt in listOf(-9.0f, 8.0f, -6.0f, 5.0f, -3.0f, 0.0f)) {
            // Each 55 ms leg starts from the current shift value. The six legs take about 330 ms
            // and end at 0.
            shift.animateTo(amt, animationSpec = tween(55))
        }
    }
}
