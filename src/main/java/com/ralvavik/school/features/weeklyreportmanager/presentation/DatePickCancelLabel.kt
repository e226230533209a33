/*
 * Draws the cancel label of a date picker's button row, localized through tr under the
 * common.cancel key, in the muted inkSub colour.
 */
package com.ralvavik.school.features.weeklyreportmanager.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

internal class DatePickCancelLabel(
    private val colors: ExtendedColors,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // "Cancel" is passed to tr as the second argument.
        Text(tr("common.cancel", "Cancel"), color = colors.inkSub)
    }
}
