/*
 * Groups the background, text and dot colours, label and icon that draw one status.
 */
package com.ralvavik.school.ui.academiccalendar

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class StatusStyle(
    val bg: Color,
    val fg: Color,
    val dot: Color,
    val label: String,
    val icon: ImageVector
)
