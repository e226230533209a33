/*
 * Describes how one error state is shown: its icon, tint, title and subtitle, and whether a retry
 * is offered.
 */
package com.ralvavik.school.features.teachersession.presentation

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class ErrSpec(
    val icon: ImageVector,
    val color: Color,
    val title: String,
    val subtitle: String,
    val retry: Boolean,
)
