/*
 * Shows a localized tab title for a view mode, in semibold weight when selected and medium weight
 * otherwise.
 */
package com.ralvavik.school.features.subjects.presentation

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.ralvavik.school.localization.tr

@Composable
internal fun ViewModeTabLabel(mode: ViewMode, selected: Boolean) {
    // Only AllSubjects gets its own text, and every other ViewMode falls through to the by-class
    // label.
    val text = when (mode) {
        ViewMode.AllSubjects -> tr("subjects.tab_all", "All Subjects")
        else -> tr("subjects.tab_by_class", "By Class")
    }
    Text(
        text = text,
        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
        style = MaterialTheme.typography.labelLarge,
    )
}
