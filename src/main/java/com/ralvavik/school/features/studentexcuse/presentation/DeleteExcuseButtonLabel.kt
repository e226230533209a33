/*
 * Draws the delete label as bold text in the error colour of the scheme the caller passes in. Its
 * text comes from tr with the key excuse.delete and the text Delete.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.ralvavik.school.localization.tr

@Composable
private fun DeleteExcuseButtonLabel(colorScheme: ColorScheme) {
    Text(
        tr("excuse.delete", "Delete"),
        color = colorScheme.error,
        fontWeight = FontWeight.Bold
    )
}
