/*
 * Supplies a suspending block that drives an Animatable to 1, either at once or after a delay
 * scaled by the item's index followed by a 350 ms tween.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DriverGpsNightFadeUp(
  private val play: Boolean,
  private val index: Int,
  private val a: Animatable<Float, AnimationVector1D>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    if (!play) {
      a.snapTo(1.0f)
      return
    }
    // Stagger the entrance by the item's position.
    delay(index * 40L)
    // Index 5 waits 200 ms, then moves from a's current value to 1 over 350 ms.
    a.animateTo(targetValue = 1.0f, animationSpec = tween(durationMillis = 350))
  }
}
