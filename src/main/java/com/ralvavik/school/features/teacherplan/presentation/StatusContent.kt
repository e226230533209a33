/*
 * Draws the week card state as a pill when kind is 0, otherwise as a dot.
 */
package com.ralvavik.school.features.teacherplan.presentation

import androidx.compose.runtime.Composable

@Composable
internal fun StatusContent(state: WeekCardState, colors: GlassColors, kind: Int) {
    when (kind) {
        0 -> StatusPill(state, colors)
        else -> StatusDot(state, colors)
    }
}
