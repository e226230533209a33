/*
 * Stores a RowScope composable lambda that shows "Remove" in the danger color at the default
 * weight.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ralvavik.school.localization.tr

/**
 * Unlike contactNoteSheetRemoveText, it sets no font weight and uses the chat.tag.remove key.
 */
internal val memberTagDialogRemoveText: @Composable RowScope.() -> Unit = {
    Text(
        text = tr("chat.tag.remove", "Remove"),
        color = ChatTokens.danger
    )
}
