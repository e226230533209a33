/*
 * Measures one child with the incoming constraints and reports a layout of exactly the child's
 * width and height, with no alignment lines. Placing the child is left to a VisiblePollerKt lambda
 * that receives the captured Boolean and the placeable.
 */
package com.ralvavik.school.features.main.presentation

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

import com.ralvavik.school.core.poll.`VisiblePollerKt$$ExternalSyntheticLambda0`

class `MainScreenKt$$ExternalSyntheticLambda6`(
    @JvmField val `f$0`: Boolean
) : Function3<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val scope = p1 as MeasureScope
        val measurable = p2 as Measurable
        val constraints = p3 as Constraints
        // The constraints pass through unchanged, so the child's size is bounded only by what the
        // parent allows.
        val placeable = measurable.measure(constraints)
        val width = placeable.width
        val height = placeable.height
        // Placement of the measured child is delegated to the shared placement lambda (id 8).
        val placement = `VisiblePollerKt$$ExternalSyntheticLambda0`(`f$0`, placeable, 8)
        return scope.layout(width, height, emptyMap(), placement as Placeable.PlacementScope.() -> Unit)
    }
}
