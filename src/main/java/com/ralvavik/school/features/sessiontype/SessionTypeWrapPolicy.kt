package com.ralvavik.school.features.sessiontype

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import kotlin.math.max

/**
 * Flow layout for chips: children are placed left to right and wrap onto a
 * new row when the next one would overflow the max width. [GAP] separates
 * chips within a row and rows from each other.
 */
object SessionTypeWrapPolicy : MeasurePolicy {
    private const val GAP = 8f

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        val gap = GAP.dp.roundToPx()
        val maxWidth = constraints.maxWidth
        // Each child gets min width 0, the parent's max width and unbounded height.
        val placeables = measurables.map { measurable ->
            measurable.measure(Constraints(maxWidth = maxWidth))
        }
        val xs = IntArray(placeables.size)
        val ys = IntArray(placeables.size)
        var y = 0
        var rowWidth = 0
        var rowHeight = 0
        var widest = 0
        placeables.forEachIndexed { i, placeable ->
            if (rowWidth > 0 && rowWidth + placeable.width > maxWidth) {
                y += rowHeight + gap
                rowWidth = 0
                rowHeight = 0
            }
            xs[i] = rowWidth
            ys[i] = y
            // rowWidth includes a trailing gap. With chips 40 and 50 and gap 8, it reaches 106,
            // and widest records 98.
            rowWidth += placeable.width + gap
            rowHeight = max(rowHeight, placeable.height)
            widest = max(widest, rowWidth - gap)
        }
        val width = widest.coerceIn(constraints.minWidth, constraints.maxWidth)
        // The result is clamped to the constraints, so rows beyond maxHeight are still placed but
        // overflow.
        val height = (y + rowHeight).coerceIn(constraints.minHeight, constraints.maxHeight)
        return layout(width, height) {
            placeables.forEachIndexed { i, placeable ->
                placeable.place(xs[i], ys[i])
            }
        }
    }
}
