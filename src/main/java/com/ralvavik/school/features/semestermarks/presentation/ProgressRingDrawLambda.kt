/*
 * Draws a circular progress ring in a DrawScope. It first draws a full 360-degree track arc, then,
 * only for positive progress, a round-capped arc on top whose sweep is progress times 360 degrees.
 */
package com.ralvavik.school.features.semestermarks.presentation

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

class ProgressRingDrawLambda(val progress: Float, val trackColor: Color, val progressColor: Color) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        val scope = obj as DrawScope
        // stroke width scales with the ring: 3.5 units per 36
        val strokePx = scope.size.minDimension * 3.5f / 36.0f
        // The arc diameter is reduced by one stroke width and offset by half a stroke, so the
        // stroke stays inside the bounds. For a 72 px box the stroke is 7 px, the arc 65 px and
        // the offset 3.5 px.
        val arcSize = scope.size.minDimension - strokePx
        val inset = strokePx / 2
        val topLeft = Offset(inset, inset)
        val arcSize2 = Size(arcSize, arcSize)
        val stroke = Stroke(width = strokePx)
        scope.drawArc(color = this.trackColor, startAngle = 0.0f, sweepAngle = 360.0f, useCenter = false, topLeft = topLeft, size = arcSize2, style = stroke)
        val progress = this.progress
        // With zero or negative progress only the track is drawn. A start angle of -90 places the
        // arc's start at twelve o'clock, so a progress of 0.25 sweeps 90 degrees round to three
        // o'clock.
        if (progress > 0.0f) {
            scope.drawArc(color = this.progressColor, startAngle = -90.0f, sweepAngle = progress * 360.0f, useCenter = false, topLeft = topLeft, size = Size(arcSize, arcSize), style = Stroke(width = strokePx, cap = StrokeCap.Round))
        }
        return Unit
    }
}
