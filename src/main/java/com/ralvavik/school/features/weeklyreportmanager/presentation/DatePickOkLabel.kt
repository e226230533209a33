/*
 * Draws the confirm label of a date picker's button row, localized through tr under the common.ok
 * key, in the theme's primary colour.
 */
package com.ralvavik.school.features.weeklyreportmanager.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ralvavik.school.localization.tr

internal class DatePickOkLabel(
    private val scheme: ColorScheme,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // "OK" is passed to tr as the second argument.
        Text(tr("common.ok", "OK"), color = scheme.primary)
    }
}
