/*
 * RoundAction takes an icon, label, colors, border width and click handler, but its body is empty.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp

@Composable
fun RoundAction(
    icon: ImageVector,
    label: String,
    containerColor: androidx.compose.ui.graphics.Color,
    contentColor: androidx.compose.ui.graphics.Color,
    borderWidth: Dp,
    onClick: () -> Unit
) {
}
