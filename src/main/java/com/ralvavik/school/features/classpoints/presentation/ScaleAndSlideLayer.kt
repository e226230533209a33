/*
 * Graphics layer block that scales the layer uniformly by an animated scale times a fixed factor
 * and shifts it horizontally by an animated slide. Both Animatables are read when the layer block
 * runs, not when it is constructed.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope

import kotlin.jvm.functions.Function1

class ScaleAndSlideLayer(
  private val scale: Animatable<Float, AnimationVector1D>,
  private val factor: Float,
  private val slide: Animatable<Float, AnimationVector1D>
) : Function1<ReusableGraphicsLayerScope, Unit> {
  override fun invoke(layer: ReusableGraphicsLayerScope) {
    // The same product is used for both axes, so the shape keeps its aspect ratio. For example, a
    // scale of 1.0 with a factor of 0.9 gives 0.9.
    layer.scaleX = scale.value * factor
    layer.scaleY = scale.value * factor
    // slide is given in dp, the layer translation in px
    layer.translationX = (layer.graphicsDensity.density * slide.value).toFloat()
  }
}
