/*
 * Holds the display data for one menu card: its title, icon, colour pair, route, optional group
 * and optional translation keys.
 */
package com.ralvavik.school.features.home.presentation

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class MenuCard(
    val title: String,
    val icon: ImageVector,
    val tint: Color,
    val pastel: Color,
    val route: String,
    val group: String? = null,
    val titleKey: String? = null,
    val groupKey: String? = null
)
