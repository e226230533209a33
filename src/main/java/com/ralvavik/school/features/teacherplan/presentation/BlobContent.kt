/*
 * Wraps Blob as a composable, passing color, radius, alignment, offsets and blur through unchanged
 * and in the same order.
 */
package com.ralvavik.school.features.teacherplan.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

@Composable
internal fun BlobContent(
    color: Color,
    radius: Dp,
    align: BiasAlignment,
    offsetX: Dp,
    offsetY: Dp,
    blur: Dp,
) {
    Blob(color, radius, align, offsetX, offsetY, blur)
}
