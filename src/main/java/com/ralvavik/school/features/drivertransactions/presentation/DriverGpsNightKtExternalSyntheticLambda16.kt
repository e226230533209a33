/*
 * Draws one of two shapes in the Green color of a GpsColors instance, chosen by classId.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

// classId 0 draws the glow behind the marker, any other value draws the progress arc.
internal class DriverGpsNightKtExternalSyntheticLambda16(
  private val colors: GpsColors,
  private val classId: Int,
) : Function1<DrawScope, Unit> {
  override fun invoke(scope: DrawScope) {
    when (classId) {
      // The circle is centred in the area with a radius equal to the shorter side, so in a 40 by
      // 30 px area it has radius 30 and spills past the bounds.
      0 -> scope.drawCircle(
          color = colors.Green.copy(alpha = 0.35f),
          radius = scope.size.minDimension,
      )
      else -> with(scope) {
        // Insetting by half the stroke keeps the arc inside the area: a 4 px stroke starts at (2,
        // 2) with its size reduced by 4, sweeping 270 degrees clockwise from 3 o'clock.
        val stroke = 2.dp.toPx()
        val half = stroke / 2
        drawArc(
            color = colors.Green,
            startAngle = 0.0f,
            sweepAngle = 270.0f,
            useCenter = false,
            topLeft = Offset(half, half),
            size = Size(size.width - stroke, size.height - stroke),
            style = Stroke(width = stroke),
        )
      }
    }
  }
}
