/*
 * Stores the value, max, color and colors for a Bar call and passes them to Bar unchanged each
 * time the object is invoked inside a composition.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.ralvavik.school.features.teacherplan.presentation.GlassColors

// Re-runs Bar with the captured arguments.
class MyPointsScreenLambda15(
    private val value: Int,
    private val max: Int,
    private val color: Color,
    private val colors: GlassColors,
    flags: Int,
) {
    @Composable
    operator fun invoke() {
        Bar(value, max, color, colors)
    }
}
