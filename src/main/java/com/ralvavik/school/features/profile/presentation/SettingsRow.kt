/*
 * Holds the data for one settings row: icon, tint, title, subtitle and click action.
 */
package com.ralvavik.school.features.profile.presentation

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

private data class SettingsRow(
    val icon: ImageVector,
    val tint: Color,
    val title: String,
    val subtitle: String,
    val onClick: () -> Unit,
)
