/*
 * Lays out the direct-message inbox as a full-size lazy column within a box. invoke fixes the
 * padding and row spacing, then gets a remembered list-builder lambda from
 * rememberBuildListContent. That lambda runs buildListContent, which emits an optional search
 * item, then either a single empty-state item or one item per visible chat drawn by
 * DmInboxItemContent. The query holder is shared with the search field, which writes every edit
 * back into it. The UI state and archived set are passed as State holders, so items read their
 * current values when they compose rather than values captured when the builder was made.
 */
package com.ralvavik.school.features.directmessage.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Archive
import androidx.compose.material.icons.rounded.ChatBubbleOutline
import androidx.compose.material.icons.rounded.DoneAll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.chatcommon.presentation.ChatEmptyState
import com.ralvavik.school.features.chatcommon.presentation.ChatSearchField
import com.ralvavik.school.features.chatcommon.presentation.InboxFilter
import com.ralvavik.school.features.directmessage.domain.model.DirectChatItem
import com.ralvavik.school.localization.tr

// Pull-to-refresh list content of DmInboxScreen: optional search field,
// an empty state, or one row per visible chat.
internal class DmInboxListContent(
    private val showSearch: Boolean,
    private val query: MutableState<String>,
    private val visible: List<DirectChatItem>,
    private val filter: InboxFilter,
    private val state: State<DmInboxUiState>,
    private val vm: DmInboxViewModel,
    private val archivedSet: State<Set<String>>,
    private val onChatTap: (Int, String) -> Unit,
    private val muteTarget: MutableState<DirectChatItem?>,
) {
    @Composable
    operator fun BoxScope.invoke() {
        // The bottom padding of 96.dp is far larger than the 4.dp top, which leaves extra space
        // below the last row.
        val contentPadding = PaddingValues(
            start = 16.dp, top = 4.dp, end = 16.dp, bottom = 96.dp
        )
        val spacing = Arrangement.spacedBy(10.dp)
        // Keys are compared by equality, so a new but equal visible list, or the same holders,
        // keeps the previous builder lambda.
        val builder = rememberBuildListContent(
            showSearch, query, visible, filter, state, vm, archivedSet, muteTarget, onChatTap,
        )
        LazyColumn(
            contentPadding = contentPadding,
            verticalArrangement = spacing,
            modifier = Modifier.fillMaxSize(),
            content = builder,
        )
    }

    // muteTarget is deliberately not a key of the remembered builder.
    @Composable
    private fun rememberBuildListContent(
        showSearch: Boolean,
        query: MutableState<String>,
        visible: List<DirectChatItem>,
        filter: InboxFilter,
        state: State<DmInboxUiState>,
        vm: DmInboxViewModel,
        archivedSet: State<Set<String>>,
        muteTarget: MutableState<DirectChatItem?>,
        onChatTap: (Int, String) -> Unit,
    ): LazyListScope.() -> Unit =
        remember<LazyListScope.() -> Unit>(
            showSearch, query, visible, filter, state, vm, archivedSet, onChatTap,
        ) {
            { buildListContent(showSearch, query, visible, filter, state, vm, archivedSet, muteTarget, onChatTap) }
        }

    /**
     * Emission order matters: search comes first, then either the empty item with an early return,
     * or the chat rows.
     */
    private fun LazyListScope.buildListContent(
        showSearch: Boolean,
        query: MutableState<String>,
        visible: List<DirectChatItem>,
        filter: InboxFilter,
        state: State<DmInboxUiState>,
        vm: DmInboxViewModel,
        archivedSet: State<Set<String>>,
        muteTarget: MutableState<DirectChatItem?>,
        onChatTap: (Int, String) -> Unit,
    ) {
        if (showSearch) {
            // The fixed string key keeps the search field's identity stable as rows appear or
            // vanish.
            item(key = "search") {
                ChatSearchField(
                    query = query.value,
                    onQueryChange = { query.value = it },
                    placeholder = tr("chat.inbox.search_placeholder", "Search conversations…"),
                )
            }
        }

        if (visible.isEmpty()) {
            item(key = "empty") {
                // The unread message shows only when chats exist at all, meaning the filter hid
                // every one; with no chats the generic message below is shown instead.
                if (filter == InboxFilter.UNREAD && state.value.chats.isNotEmpty()) {
                    ChatEmptyState(
                        Icons.Rounded.DoneAll,
                        tr("chat.filter.empty_unread", "No unread chats"),
                        tr("chat.filter.empty_unread_subtitle", "You're all caught up."),
                    )
                } else if (filter == InboxFilter.ARCHIVED && state.value.chats.isNotEmpty()) {
                    // The same rule applies to the archived filter: chats exist, but none are left
                    // in the visible list.
                    ChatEmptyState(
                        Icons.Rounded.Archive,
                        tr("chat.filter.empty_archived", "No archived chats"),
                        tr("chat.filter.empty_archived_subtitle", "Swipe a chat left to archive it."),
                    )
                } else {
                    // This is the fallback for every other filter and for an empty chat list; the
                    // subtitle depends on whether the user is a student.
                    ChatEmptyState(
                        Icons.Rounded.ChatBubbleOutline,
                        tr("chat.empty.no_conversations", "No conversations"),
                        if (state.value.isStudent) {
                            tr("chat.messages.empty_student", "Open the My Teachers tab to message a teacher.")
                        } else {
                            tr("chat.messages.empty_staff_v2", "Your conversations will appear here.")
                        },
                    )
                }
            }
            // Returning here means no chat rows are emitted after the empty state.
            return
        }

        // Rows are keyed by friendUserId, which must be unique within visible because a lazy list
        // rejects duplicate keys; these Int keys cannot clash with the string keys above. Each row
        // gets the full list and its index.
        items(
            count = visible.size,
            key = { visible[it].friendUserId },
        ) { idx ->
            DmInboxItemContent(visible, vm, archivedSet, muteTarget, onChatTap, idx, state)
        }
    }
}
