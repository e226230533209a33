/*
 * Draws the cancel label of a themed alert as plain text in the theme's inkSub colour.
 */
package com.ralvavik.school.features.switchuser.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.ralvavik.school.ui.theme.ExtendedColors

internal class ThemedAlertCancelButton(
    private val cancelLabel: String,
    private val ext: ExtendedColors,
) {
    @Composable
    fun RowScope.Content() {
        // Only draws text and sets no click action of its own.
        Text(
            cancelLabel,
            color = ext.inkSub,
        )
    }
}
