/*
 * Stores a RowScope composable lambda that shows a semibold "Remove note" label in the danger
 * color.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.ralvavik.school.localization.tr

/**
 * The RowScope receiver lets it fill row-based content slots, such as the content of a Material3
 * Button.
 */
internal val contactNoteSheetRemoveText: @Composable RowScope.() -> Unit = {
    Text(
        text = tr("chat.note.remove", "Remove note"),
        color = ChatTokens.danger,
        fontWeight = FontWeight.SemiBold
    )
}
