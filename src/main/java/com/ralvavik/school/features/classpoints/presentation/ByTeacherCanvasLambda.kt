/*
 * Draws a circular progress ring into a DrawScope, with kind choosing one of three layouts. Each
 * layout draws a full track circle in trackColor, then a progressColor arc starting at the top
 * (-90 degrees) and sweeping clockwise by progress times 360. Kind 0 takes a nullable Float, uses
 * a fixed 4dp stroke and fills the whole canvas size without an inset. Kinds 1 and 2 read progress
 * from a Compose State holding a Number and inset their arcs by half the stroke width.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

@Suppress("ClassName")
internal class ByTeacherCanvasLambda(
    val trackColor: Color,
    val progressColor: Color,
    val progress: Any?,
    val kind: Int,
) : Function1<DrawScope, Unit> {
    /**
     * This constructor is used for the nullable-Float form and always selects kind 0.
     */
    constructor(trackColor: Color, progress: Float?, progressColor: Color) : this(trackColor, progressColor, progress, 0)

    override fun invoke(scope: DrawScope) {
        with(scope) {
            when (kind) {
                0 -> {
                    // Full track ring, then the progress arc from the top when there is progress
                    val strokeWidth = 4.dp.toPx()
                    drawArc(trackColor, 0f, 360f, false, style = Stroke(width = strokeWidth))
                    // Null, zero or negative progress draws only the track; 0.25 sweeps 90
                    // degrees, a quarter turn clockwise from the top.
                    val fraction = progress as Float?
                    if (fraction != null && fraction > 0f) {
                        drawArc(
                            progressColor,
                            -90f,
                            fraction * 360f,
                            false,
                            style = Stroke(width = strokeWidth, cap = StrokeCap.Round),
                        )
                    }
                }

                1 -> {
                    // Stroke width scales with the canvas; arcs are inset by half the stroke
                    val strokeWidth = size.minDimension * 0.125f
                    // On a 48px square canvas the stroke is 6px, the inset is 3px and the arc box
                    // is 42x42, so the stroke's outer edge meets the canvas edge.
                    val inset = strokeWidth / 2f
                    val topLeft = Offset(inset, inset)
                    val arcSize = Size(size.width - strokeWidth, size.height - strokeWidth)
                    drawArc(
                        trackColor,
                        -90f,
                        360f,
                        false,
                        topLeft,
                        arcSize,
                        style = Stroke(width = strokeWidth, cap = StrokeCap.Round),
                    )
                    // Progress must be a State whose value is a Number, or the casts throw. The
                    // value is not clamped, so 1.0 gives a full ring and larger values draw past
                    // it.
                    val sweep = ((progress as State<*>).value as Number).toFloat() * 360f
                    drawArc(
                        progressColor,
                        -90f,
                        sweep,
                        false,
                        topLeft,
                        arcSize,
                        style = Stroke(width = strokeWidth, cap = StrokeCap.Round),
                    )
                }

                else -> {
                    // This is the same layout as kind 1, but with a fixed 7dp stroke, so the ring
                    // thickness does not follow the canvas size.
                    val strokeWidth = 7.dp.toPx()
                    val inset = strokeWidth / 2
                    val arcSize = Size(size.width - strokeWidth, size.height - strokeWidth)
                    val topLeft = Offset(inset, inset)
                    drawArc(
                        trackColor,
                        -90f,
                        360f,
                        false,
                        topLeft,
                        arcSize,
                        style = Stroke(width = strokeWidth, cap = StrokeCap.Round),
                    )
                    val sweep = ((progress as State<*>).value as Number).toFloat() * 360f
                    // The progress arc uses the same inset box as the track, so the two strokes
                    // lie exactly on top of each other.
                    val progressTopLeft = Offset(inset, inset)
                    drawArc(
                        progressColor,
                        -90f,
                        sweep,
                        false,
                        progressTopLeft,
                        arcSize,
                        style = Stroke(width = strokeWidth, cap = StrokeCap.Round),
                    )
                }
            }
        }
    }
}
