/*
 * Returns a LazyListScope extension lambda that adds one saved-messages empty-state item with a
 * bookmark-outline icon. The item appears only when the caller invokes the lambda on a list scope.
 */
package com.ralvavik.school.features.chat.presentation

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.BookmarkBorder

import com.ralvavik.school.features.chatcommon.presentation.ChatEmptyState
import com.ralvavik.school.localization.tr

/** Saved-messages empty-state item for a search with no matches. */
fun savedMessagesNoMatchItem(): LazyListScope.() -> Unit = {
    item {
        // The title and subtitle keys, and their fallbacks, are the same ones the chat no-match
        // item uses.
        ChatEmptyState(
            icon = Icons.Rounded.BookmarkBorder,
            title = tr("chat.find.no_match_title", "No matches"),
            subtitle = tr("classchat.no_match_subtitle", "Try a different name."),
        )
    }
}
