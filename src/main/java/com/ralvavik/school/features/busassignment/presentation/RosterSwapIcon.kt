/*
 * Draws the SyncAlt icon tinted with the scheme's primary color. Its null content description
 * makes accessibility services treat it as decorative.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.SyncAlt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/** Icona swap nel colore primario. */
internal class RosterSwapIcon(
    private val scheme: ColorScheme,
) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Rounded.SyncAlt,
            contentDescription = null,
            tint = scheme.primary,
        )
    }
}
