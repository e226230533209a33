/*
 * Draws rounded cards and progress rings. The meaning of value depends on kind. Kind 0 treats
 * value as a corner radius in dp and caches a shadowed fill paint for a background drawn behind
 * the content. Kinds 1 and 2 treat value as a progress fraction and color as the track color; they
 * draw a full ring plus a progress arc, with strokes of 14dp and 3dp respectively.
 */
package com.ralvavik.school.features.classpoints.presentation

import android.graphics.Color
import android.graphics.Paint

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color as ComposeColor

import com.ralvavik.school.features.studentattendance.presentation.AttMarks
import com.ralvavik.school.features.studentevaluation.presentation.L1

import kotlin.jvm.functions.Function1

class RingDrawer(
  private val value: Float,
  private val kind: Int,
  private val color: ComposeColor
) : Function1<Any?, Any?> {
  /**
   * Selects kind 0, the shadowed card background.
   */
  constructor(value: Float, color: ComposeColor) : this(value, 0, color)

  override fun invoke(target: Any?): Any? = when (kind) {
    0 -> {
      // Rounded card background with a soft drop shadow, drawn behind the content
      val scope = target as CacheDrawScope
      val radiusPx = with(scope) { value.dp.toPx() }
      // The Paint is built once for each cache pass and then reused by every draw inside
      // onDrawBehind.
      val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = this@RingDrawer.color.toArgb()
        // The shadow has a 12dp blur and is offset 4dp downward, in black at alpha 20 out of 255.
        setShadowLayer(12f * scope.density, 0f, 4f * scope.density, Color.argb(20, 0, 0, 0))
      }
      scope.onDrawBehind {
        val nc = drawContext.canvas.nativeCanvas
        nc.drawRoundRect(0f, 0f, size.width, size.height, radiusPx, radiusPx, fillPaint)
      }
    }
    1 -> {
      val scope = target as DrawScope
      val stroke = with(scope) { 14.dp.toPx() }
      // Insetting by half the stroke keeps the whole stroke inside the bounds. For a 100px box
      // with a 28px stroke at density 2, the arc box starts at (14, 14) and is 72 by 72.
      val inset = stroke / 2f
      val arcSize = Size(scope.size.width - stroke, scope.size.height - stroke)
      scope.drawArc(color, 0f, 360f, false, Offset(inset, inset), arcSize, style = Stroke(stroke))
      if (value > 0f) {
        // The progress arc starts at the top and sweeps value times 360 degrees in the present
        // color, over a track drawn in the given color.
        scope.drawArc(AttMarks.present, -90f, value * 360f, false, Offset(inset, inset), arcSize, style = Stroke(stroke, cap = StrokeCap.Round))
      }
      Unit
    }
    else -> {
      val scope = target as DrawScope
      val stroke = with(scope) { 3.dp.toPx() }
      val inset = stroke / 2
      val arcSize = Size(scope.size.width - stroke, scope.size.height - stroke)
      scope.drawArc(color, 0f, 360f, false, Offset(inset, inset), arcSize, style = Stroke(stroke))
      if (value > 0f) {
        scope.drawArc(L1, -90f, value * 360f, false, Offset(inset, inset), arcSize, style = Stroke(stroke, cap = StrokeCap.Round))
      }
      Unit
    }
  }
}
