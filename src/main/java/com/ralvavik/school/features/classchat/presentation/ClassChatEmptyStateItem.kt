/*
 * Chooses the empty-state message for the class chat list from the inbox filter and the text in
 * the query state. The branches are tried in order, and the first match wins.
 */
package com.ralvavik.school.features.classchat.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Archive
import androidx.compose.material.icons.rounded.DoneAll
import androidx.compose.material.icons.rounded.SearchOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.chatcommon.presentation.ChatEmptyState
import com.ralvavik.school.features.chatcommon.presentation.InboxFilter
import com.ralvavik.school.localization.tr

internal class ClassChatEmptyStateItem(
    private val filter: InboxFilter,
    private val query: MutableState<String>,
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        // A blank query includes whitespace-only text, so "  " with UNREAD still gives the
        // caught-up message.
        when {
            query.value.isBlank() && filter == InboxFilter.UNREAD ->
                ChatEmptyState(
                    icon = Icons.Rounded.DoneAll,
                    title = tr("chat.filter.empty_unread", "No unread chats"),
                    subtitle = tr("chat.filter.empty_unread_subtitle", "You're all caught up."),
                )

            // Only reached when the query is blank and the filter is not UNREAD. Any non-blank
            // query, such as "math" with ARCHIVED, or any other filter falls through to the
            // no-match message.
            query.value.isBlank() && filter == InboxFilter.ARCHIVED ->
                ChatEmptyState(
                    icon = Icons.Rounded.Archive,
                    title = tr("chat.filter.empty_archived", "No archived chats"),
                    subtitle = tr("chat.filter.empty_archived_subtitle", "Swipe a chat left to archive it."),
                )

            else ->
                ChatEmptyState(
                    icon = Icons.Rounded.SearchOff,
                    title = tr("cc.empty", "No class chats"),
                    subtitle = tr("classchat.no_match_subtitle", "Try a different name."),
                )
        }
    }
}
