/*
 * Stores a RowScope composable lambda that shows "Delete for everyone" in the danger color.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ralvavik.school.localization.tr

/**
 * Its color comes from ChatTokens.danger, the same value used by the other remove lambdas and the
 * cancel icon.
 */
internal val messageActionsSheetDeleteText: @Composable RowScope.() -> Unit = {
    Text(
        text = tr("chat.action.delete_everyone", "Delete for everyone"),
        color = ChatTokens.danger
    )
}
