/*
 * Collects creature shapes in call order: e appends an ellipse and p a path, each filling unset
 * styling with defaults, and callers read the result from out.
 */
package com.ralvavik.school.features.classpoints.domain

class ShapeList {
    /**
     * 48 is only the starting capacity; the list grows past it and nothing here clears it.
     */
    val out = ArrayList<CreatureShape>(48)

    fun e(
        cx: Float, cy: Float, rx: Float, ry: Float,
        fill: Long?, stroke: Long? = null,
        strokeWidth: Float = 0f, opacity: Float = 1f, rotate: Float = 0f,
    ) {
        out += CreatureShape.EllipseShape(cx, cy, rx, ry, fill, stroke, strokeWidth, opacity, rotate)
    }

    fun p(
        d: String, fill: Long?, stroke: Long? = null,
        strokeWidth: Float = 0f, opacity: Float = 1f,
        roundCap: Boolean = true, roundJoin: Boolean = true,
    ) {
        out += CreatureShape.PathShape(d, fill, stroke, strokeWidth, opacity, roundCap, roundJoin)
    }
}
