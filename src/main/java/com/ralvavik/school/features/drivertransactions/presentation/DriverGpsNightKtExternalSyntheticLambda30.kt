package com.ralvavik.school.features.drivertransactions.presentation

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.unit.dp

/**
 * Draws an outer green ring and an inner blue arc that each rotate by their own animated angle.
 */
internal class DriverGpsNightKtExternalSyntheticLambda30(
  private val motionOk: Boolean,
  private val angle: State<Float>,
  private val c: GpsColors,
  private val angle2: State<Float>,
) : Function1<DrawScope, Unit> {
  override fun invoke(scope: DrawScope) {
    with(scope) {
      val sw: Float = 4.dp.toPx()
      // When motionOk is not set the ring stays at 0 degrees and the angle state is never read, so
      // that animation does not trigger redraws.
      val rot: Float = if (motionOk) angle.value else 0.0f
      // Outer ring: a soft wide glow under a sharp arc, both rotating together.
      rotate(rot) {
        val half = sw / 2
        // The glow uses 2.2 times the stroke width with round caps. It shares the sharp arc's
        // geometry, so the two stay aligned under one rotation.
        drawArc(
            color = c.Green.copy(alpha = 0.3f),
            startAngle = -135.0f,
            sweepAngle = 180.0f,
            useCenter = false,
            topLeft = Offset(half, half),
            size = Size(size.width - sw, size.height - sw),
            style = Stroke(width = 2.2f * sw, cap = StrokeCap.Round),
        )
        drawArc(
            color = c.Green,
            startAngle = -135.0f,
            sweepAngle = 180.0f,
            useCenter = false,
            topLeft = Offset(half, half),
            size = Size(size.width - sw, size.height - sw),
            style = Stroke(width = sw),
        )
      }
      val o: Float = 8.dp.toPx()
      val ds: Float = 3.dp.toPx()
      val rot2: Float = if (motionOk) angle2.value else 0.0f
      // Inner arc, inset from the outer ring.
      rotate(rot2) {
        // Example at 1 px per dp: o is 8 and ds is 3, so the inset is 9.5 and the size is width
        // minus 19. The arc sits 8 px inside the outer bounds plus its own half stroke.
        val inset = ds / 2 + o
        val doubled = o * 2
        drawArc(
            color = c.Blue,
            startAngle = 45.0f,
            sweepAngle = 180.0f,
            useCenter = false,
            topLeft = Offset(inset, inset),
            size = Size(size.width - doubled - ds, size.height - doubled - ds),
            style = Stroke(width = ds),
        )
      }
    }
  }
}
