package com.ralvavik.school.features.directmessage.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

/**
 * Content of a Cancel `TextButton` in `DirectMessageScreen`: the localized "Cancel" label
 * drawn in [ext]'s `inkMid` color.
 */
internal class CancelButtonText(
    private val ext: ExtendedColors,
) : @Composable (RowScope) -> Unit {

    /**
     * This implements the RowScope receiver form that TextButton content expects. A single Text
     * needs nothing from the scope.
     */
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(tr("Cancel", "Cancel"), color = ext.inkMid)
    }
}
