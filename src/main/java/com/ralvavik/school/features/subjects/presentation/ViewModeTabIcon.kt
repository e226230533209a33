/*
 * Draws an 18dp tab icon with no content description, so accessibility services treat it as
 * decorative.
 */
package com.ralvavik.school.features.subjects.presentation

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

@Composable
internal fun ViewModeTabIcon(icon: ImageVector) {
    Icon(icon, contentDescription = null, Modifier.size(18.dp))
}
