/*
 * Draws the reject label as bold text in the error colour of the scheme the caller passes in. Its
 * text comes from tr with the key excuse.reject and the text Don't approve.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.ralvavik.school.localization.tr

@Composable
private fun RejectExcuseButtonLabel(colorScheme: ColorScheme) {
    Text(
        tr("excuse.reject", "Don't approve"),
        color = colorScheme.error,
        fontWeight = FontWeight.Bold
    )
}
