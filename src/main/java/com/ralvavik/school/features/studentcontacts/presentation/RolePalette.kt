/*
 * Bundles an icon with accent colours for styling, usable only within this file.
 */
package com.ralvavik.school.features.studentcontacts.presentation

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The gradient list may hold any number of colours; nothing here checks its length.
 */
private data class RolePalette(
    val icon: ImageVector,
    val accent: Color,
    val accentSoft: Color,
    val gradient: List<Color>,
)
