/*
 * Chooses what the support inbox's refresh box shows, using the view-model's UI state and a list
 * of senders that has already been filtered and sorted. The branches of the when are tested in
 * order, and the first one that matches wins. The loading and error checks come before the empty
 * checks, so a first load or a failed load never shows an empty-inbox message. Each row receives
 * the same vm, archivedSet and muteTarget that this class holds.
 */
package com.ralvavik.school.features.support.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Archive
import androidx.compose.material.icons.rounded.DoneAll
import androidx.compose.material.icons.rounded.SupportAgent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.chatcommon.presentation.ChatEmptyState
import com.ralvavik.school.features.chatcommon.presentation.ChatSkeletonRows
import com.ralvavik.school.features.chatcommon.presentation.InboxFilter
import com.ralvavik.school.features.support.domain.model.SupportSender
import com.ralvavik.school.localization.tr

// Content of the pull-to-refresh box: skeleton, error, empty states or the sender list.
private class SupportSendersBoxContent(
    private val vm: SupportSendersViewModel,
    private val sorted: List<SupportSender>,
    private val archivedSet: State<Set<String>>,
    private val onSenderTap: (SupportSender) -> Unit,
    private val state: State<SupportSendersUiState>,
    private val filter: InboxFilter,
    private val muteTarget: MutableState<SupportSender?>,
) {
    /**
     * This is a BoxScope extension, so it can only be called inside a Box. Each branch reads
     * state.value inside this composable, so a change to that state makes Compose redraw the
     * content.
     */
    @Composable
    fun BoxScope.Content() {
            // The skeleton and error branches require state.value.senders to be empty. For
            // example, if loading is true and three senders are already cached, neither branch
            // matches, and the cached rows stay on screen instead of a skeleton.
            when {
                // Skeleton on first load.
                state.value.loading && state.value.senders.isEmpty() -> {
                    Column(
                        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Spacer(Modifier.height(8.dp))
                        // Six placeholder rows with 52dp avatars stand in for the list while it
                        // loads.
                        ChatSkeletonRows(count = 6, avatarSize = 52.dp)
                    }
                }
                // An error replaces the content only when no senders are loaded. With senders
                // present, the list still shows and the error is not displayed here.
                state.value.error != null && state.value.senders.isEmpty() -> {
                    // Re-reading state.value prevents a smart cast from the null check above, so
                    // orEmpty supplies a non-null message.
                    val err = state.value.error.orEmpty()
                    // Retry calls vm.refresh(), which is the same reload that the surrounding box
                    // triggers.
                    ListErrorState(
                        message = err,
                        onRetry = { vm.refresh() },
                    )
                }
                // Genuinely no conversations (before any filtering) → no "all caught up" copy.
                state.value.senders.isEmpty() -> {
                    Column(
                        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        ChatEmptyState(
                            icon = Icons.Rounded.SupportAgent,
                            title = tr("chat.empty.no_conversations", "No conversations"),
                            subtitle = tr("support.empty_subtitle", "Tap the pencil to message support."),
                        )
                    }
                }
                // Conversations exist but none match this filter → clean empty state, no list.
                sorted.isEmpty() -> {
                    Column(
                        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Only ARCHIVED gets the archive wording. Every other filter value falls
                        // through to the unread wording.
                        if (filter == InboxFilter.ARCHIVED) {
                            ChatEmptyState(
                                icon = Icons.Rounded.Archive,
                                title = tr("chat.filter.empty_archived", "No archived chats"),
                                subtitle = tr("chat.filter.empty_archived_subtitle", "Swipe a chat left to archive it."),
                            )
                        } else {
                            ChatEmptyState(
                                icon = Icons.Rounded.DoneAll,
                                title = tr("chat.filter.empty_unread", "No unread chats"),
                                subtitle = tr("chat.filter.empty_unread_subtitle", "You're all caught up."),
                            )
                        }
                    }
                }
                else -> {
                    // The 110dp bottom padding lets the last row scroll up past the bottom edge of
                    // the box. The 10dp spacing separates rows without adding dividers.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(
                            start = 16.dp,
                            top = 4.dp,
                            end = 16.dp,
                            bottom = 110.dp,
                        ),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        // Keying rows by userId keeps each row's identity when sorting or
                        // filtering moves it. Keys must be unique in a LazyColumn, so two senders
                        // with the same userId would make it throw.
                        items(sorted, key = { it.userId }) { sender ->
                            SupportSenderItem(
                                sender = sender,
                                vm = vm,
                                archivedSet = archivedSet,
                                muteTarget = muteTarget,
                                onSenderTap = onSenderTap,
                            )
                        }
                    }
                }
            }
    }
}
