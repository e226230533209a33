package com.ralvavik.school.features.driverlivetracking.presentation

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * A basemap option, paired with a colour swatch. [overlays] are tile-URL
 * templates blended over the base.
 */
data class LiveMapType(
    val key: String,
    val url: String,
    val label: String,
    val icon: ImageVector,
    val swatch: List<Color>,
    val overlays: List<String> = emptyList(),
    val maxZoom: Int = 19,
)
