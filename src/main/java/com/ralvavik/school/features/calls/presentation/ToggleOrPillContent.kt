/*
 * ToggleAction is private and its body is empty, so the checked and enabled flags have no effect.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

@Composable
private fun ToggleAction(
    icon: ImageVector,
    label: String,
    checked: Boolean,
    onClick: () -> Unit,
    enabled: Boolean = true
) {
}
