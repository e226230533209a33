package com.ralvavik.school.features.buslocation.presentation

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * A map background option. [url] is a tile URL template with {z}/{x}/{y} placeholders;
 * [overlayUrl], when set, is a second tile layer drawn on top.
 */
internal data class MapStyle(
    val key: String,
    val url: String,
    val label: String,
    val icon: ImageVector,
    /** Preview tint for this style. */
    val preview: Color,
    val overlayUrl: String? = null,
)
