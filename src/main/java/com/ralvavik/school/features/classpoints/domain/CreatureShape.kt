/*
 * Closed set of drawable primitives (ellipse, path, rectangle), each with Long fill and stroke
 * colours plus its own geometry, so a when over CreatureShape can be exhaustive.
 */
package com.ralvavik.school.features.classpoints.domain

sealed class CreatureShape {
    /**
     * RectShape overrides this with a non-null Long, so every rectangle carries a fill value.
     */
    abstract val fill: Long?
    abstract val stroke: Long?

    data class EllipseShape(
        val cx: Float, val cy: Float, val rx: Float, val ry: Float,
        override val fill: Long?, override val stroke: Long?,
        val strokeWidth: Float, val opacity: Float, val rotate: Float,
    ) : CreatureShape()

    /**
     * Unlike ShapeList.p, this constructor gives roundCap and roundJoin no defaults.
     */
    data class PathShape(
        val d: String, override val fill: Long?, override val stroke: Long?,
        val strokeWidth: Float, val opacity: Float,
        val roundCap: Boolean, val roundJoin: Boolean,
    ) : CreatureShape()

    /**
     * Only opacity has a default here, and ShapeList has no method that builds this shape.
     */
    data class RectShape(
        val x: Float, val y: Float, val w: Float, val h: Float, val rx: Float,
        override val fill: Long, override val stroke: Long?, val strokeWidth: Float,
        val opacity: Float = 1f,
    ) : CreatureShape()
}
