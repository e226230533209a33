/*
 * Bundles an action's icon, label, click callback and optional tint; tint defaults to null, and
 * the keepOpen and destructive flags default to false.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal class SheetAction(
    val icon: ImageVector,
    val label: String,
    val tint: Color? = null,
    val keepOpen: Boolean = false,
    val destructive: Boolean = false,
    val onClick: () -> Unit
)
