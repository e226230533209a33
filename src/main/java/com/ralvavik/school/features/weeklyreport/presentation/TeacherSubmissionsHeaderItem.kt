/*
 * Draws the submissions heading with its count, spaced 18dp below the content above it and 8dp
 * above the first card.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.localization.tr

@Composable
internal fun TeacherSubmissionsHeaderItem(total: Int) {
    Spacer(Modifier.height(18.dp))
    SectionHeader(
        text = tr("weeklyreport.section_submissions", "SUBMISSIONS"),
        count = total,
    )
    Spacer(Modifier.height(8.dp))

}
