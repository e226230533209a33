/*
 * Stores a RowScope composable lambda that shows a plain "Cancel" label in the default color and
 * weight.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ralvavik.school.localization.tr

/**
 * It uses the common.cancel key, unlike the cancel icon, whose tr call uses the literal key
 * "Cancel".
 */
internal val messageActionsSheetCancelText: @Composable RowScope.() -> Unit = {
    Text(
        text = tr("common.cancel", "Cancel")
    )
}
