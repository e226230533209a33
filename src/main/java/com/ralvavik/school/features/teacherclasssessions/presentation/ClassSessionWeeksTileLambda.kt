/*
 * Holds a tile's value, label, text and background colors and modifier, and when invoked in
 * composition draws Tile with exactly those values.
 */
package com.ralvavik.school.features.teacherclasssessions.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

private class ClassSessionWeeksTileLambda(
    private val value: Int,
    private val label: String,
    private val color: Color,
    private val background: Color,
    private val modifier: Modifier
) {
    @Composable
    operator fun invoke() {
        Tile(value, label, color, background, modifier)
    }
}
