/*
 * File-private record pairing an achievement label with its icon and tint colour.
 */
package com.ralvavik.school.features.profile.presentation

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

private data class AchievementItem(
    val label: String,
    val icon: ImageVector,
    val tint: Color
)
