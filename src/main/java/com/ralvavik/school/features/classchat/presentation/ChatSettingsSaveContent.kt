/*
 * Fills a save button's row with either a small progress spinner while saving or the localized
 * Save label.
 */
package com.ralvavik.school.features.classchat.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralvavik.school.localization.tr

@Composable
private fun RowScope.ChatSettingsSaveContent(saving: Boolean) {
    // While saving is true the spinner replaces the label entirely, drawn at 16dp with a 2dp
    // stroke.
    if (saving) {
        CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp)
    } else {
        Text(tr("common.save", "Save"))
    }
}
