/*
 * Draws the confirm label of a themed alert as semibold text in DangerC, which, unlike the cancel
 * label, is not read from an ExtendedColors instance.
 */
package com.ralvavik.school.features.switchuser.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * Confirm label of the alert, drawn in the danger colour.
 */
internal class ThemedAlertConfirmButton(
    private val confirmLabel: String,
) {
    @Composable
    fun RowScope.Content() {
        Text(
            confirmLabel,
            color = DangerC,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
