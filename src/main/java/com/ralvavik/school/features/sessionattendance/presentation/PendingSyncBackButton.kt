/*
 * Wraps an icon button showing an auto-mirrored back arrow, which flips in right-to-left layouts,
 * and passes each click to onBack; the icon has no content description.
 */
package com.ralvavik.school.features.sessionattendance.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

private class PendingSyncBackButton(
    private val onBack: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        IconButton(
            content = { Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = null) },
            onClick = onBack,
        )
    }
}
