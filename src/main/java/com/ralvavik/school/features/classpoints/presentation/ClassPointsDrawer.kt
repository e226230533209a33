/*
 * Holds one float and a payload, and draws or transforms according to kind. Kind 0 fills the
 * canvas with a rounded rectangle using a native Paint. Kind 1 draws a track ring and a green
 * progress arc. Any other kind sets a graphics layer's vertical offset from an Animatable and
 * shrinks its scale as the value grows.
 */
package com.ralvavik.school.features.classpoints.presentation

import android.graphics.Paint

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas

import com.ralvavik.school.features.drivertransactions.presentation.GpsColors

import kotlin.jvm.functions.Function1

class ClassPointsDrawer(
  private val value: Float,
  private val kind: Int,
  private val payload: Any?
) : Function1<Any?, Any?> {
  /**
   * Selects kind 0, so the value is used as the corner radius of the rounded rectangle.
   */
  constructor(value: Float, paint: Paint) : this(value, 0, paint)

  /**
   * The target is cast to a DrawScope or a ReusableGraphicsLayerScope depending on kind. Passing
   * the wrong target type, or a payload of the wrong type for that kind, throws
   * ClassCastException.
   */
  override fun invoke(target: Any?): Any? = when (kind) {
    0 -> {
      val scope = target as DrawScope
      scope.drawIntoCanvas { canvas ->
        canvas.nativeCanvas.drawRoundRect(0f, 0f, scope.size.width, scope.size.height, value, value, payload as Paint)
      }
    }
    1 -> {
      // Ring laid out on a 104-unit grid scaled to the smaller side
      val scope = target as DrawScope
      // The 104-unit scale works out as follows. For minDimension 208, the scale is 2, the stroke
      // is 22, the pad is 16 and the ring box is 176 by 176. That leaves 16 on each side, since 8
      // + 88 + 8 = 104.
      val w = 11f * (scope.size.minDimension / 104f)
      val pad = 8f * (scope.size.minDimension / 104f)
      val size = Size(88f * (scope.size.minDimension / 104f), 88f * (scope.size.minDimension / 104f))
      val topLeft = Offset(pad, pad)
      val cols = payload as GpsColors
      scope.drawArc(cols.Track, -90f, 360f, false, topLeft, size, style = Stroke(w))
      // The value is the fraction of a full turn, starting at the top. For example, 0.25 sweeps 90
      // degrees. A value of zero or less draws only the track.
      if (value > 0f) scope.drawArc(cols.Green, -90f, value * 360f, false, topLeft, size, style = Stroke(w, cap = StrokeCap.Round))
      Unit
    }
    else -> {
      val scope = target as ReusableGraphicsLayerScope
      scope.translationY = (payload as Animatable<Float, AnimationVector1D>).value
      // The scale is floored at 0.94. A value of 0.5 gives 0.97, while a value of 2 would give
      // 0.88 and is raised to 0.94.
      val s = (1f - 0.06f * value).coerceAtLeast(0.94f)
      scope.scaleX = s
      scope.scaleY = s
      Unit
    }
  }
}
