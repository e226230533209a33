/*
 * Animates the drag offset back to 0 with the default spring once a drag is cancelled.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun resetDrag(dragY: Animatable<Float, AnimationVector1D>) {
    dragY.animateTo(0f)
}
