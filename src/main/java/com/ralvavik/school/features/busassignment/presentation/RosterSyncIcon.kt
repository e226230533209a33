/*
 * Draws the rounded SyncAlt icon tinted with the scheme's primary colour, with no content
 * description, so accessibility services treat it as decoration.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.SyncAlt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class RosterSyncIcon(
        private val cs: ColorScheme,
) {
        @Composable
        operator fun invoke() {
                Icon(
                        imageVector = Icons.Rounded.SyncAlt,
                        contentDescription = null,
                        tint = cs.primary,
                )
        }
}
