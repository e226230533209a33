/*
 * Renders the direct-message inbox from two view-model flows: the screen state (chats, filter,
 * loading, refreshing, error, toast) and the set of archived scopes. Whether a chat is archived is
 * always decided by checking model.archiveScope(friendUserId) against that set, so the chip
 * counts, the Archived fallback and the filtered rows agree. Chats are filtered for the chosen
 * chip, sorted, and then narrowed by a name search when the inbox is large enough. The result is
 * shown as a skeleton, an error, an empty state or a keyed list of DmInboxRow items, each
 * highlighting unread, muted and self-sent chats.
 */
package com.ralvavik.school.features.directmessage.presentation

import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.NotificationsOff
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.core.poll.PollWhileVisible
import com.ralvavik.school.features.chatcommon.presentation.ChatAvatar
import com.ralvavik.school.features.chatcommon.presentation.ChatSkeletonRows
import com.ralvavik.school.features.chatcommon.presentation.ChatTokens
import com.ralvavik.school.features.chatcommon.presentation.InboxCard
import com.ralvavik.school.features.chatcommon.presentation.InboxFilter
import com.ralvavik.school.features.chatcommon.presentation.InboxFilterChips
import com.ralvavik.school.features.chatcommon.presentation.MuteSheet
import com.ralvavik.school.features.chatcommon.presentation.UnreadBadge
import com.ralvavik.school.features.chatcommon.presentation.chatPreviewText
import com.ralvavik.school.features.chatcommon.presentation.chatListTime
import com.ralvavik.school.features.directmessage.domain.model.DirectChatItem
import com.ralvavik.school.features.profile.presentation.resolveImageUrl
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.EmptyState
import com.ralvavik.school.ui.ErrorState
import com.ralvavik.school.ui.theme.extended

/** Show the in-inbox search box only above this many conversations. */
private const val SEARCH_THRESHOLD = 6

/**
 * The direct-message inbox: filter chips, an optional search box, pull-to-refresh over the list
 * and a mute sheet for the chat picked for muting. Polls while visible.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DmInboxScreen(onChatTap: (Int, String) -> Unit, model: DmInboxViewModel = hiltViewModel()) {
    // Both flows are collected separately; a change to either one recomposes the screen and
    // invalidates the remembered counts and sorted rows, which include archived in their keys.
    val state by model.state.collectAsState()
    val archived by model.archived.collectAsState()
    PollWhileVisible(model)
    // The query uses rememberSaveable, so it survives configuration changes; mutingChat uses plain
    // remember, so an open mute sheet does not survive recreation.
    var query by rememberSaveable { mutableStateOf("") }
    var mutingChat by remember { mutableStateOf<DirectChatItem?>(null) }

    val ctx = LocalContext.current
    // The text is resolved during composition, and the effect below is keyed on state.toast, so
    // each distinct toast value is shown once. Clearing it through the model stops the same toast
    // from being shown again when the screen recomposes.
    val toastMessage = state.toast?.let { tr(it.key, it.fallback) }
    LaunchedEffect(state.toast) {
        // When state.toast is null, toastMessage is null too, and the relaunched effect does
        // nothing.
        if (toastMessage != null) {
            Toast.makeText(ctx, toastMessage, Toast.LENGTH_SHORT).show()
            model.clearToast()
        }
    }

    val filter = state.filter
    val chats = state.chats

    // Per-filter counts for the chip badges.
    val counts = remember(chats, archived) {
        mapOf(
            InboxFilter.UNREAD to chats.count { it.unreadCount > 0 && model.archiveScope(it.friendUserId) !in archived },
            InboxFilter.ARCHIVED to chats.count { model.archiveScope(it.friendUserId) in archived },
        )
    }

    // If the Archived filter has no chats left, fall back to All.
    LaunchedEffect(counts[InboxFilter.ARCHIVED], filter) {
        // A missing count is treated as zero. The effect reruns whenever the count or the filter
        // changes, so unarchiving the last archived chat while viewing Archived switches the view
        // back to All.
        if (filter == InboxFilter.ARCHIVED && (counts[InboxFilter.ARCHIVED] ?: 0) == 0) model.setFilter(InboxFilter.ALL)
    }

    // Rows of the current filter: unread first, then newest, then by name.
    val sorted = remember(chats, archived, filter) {
        // Every chat lands in exactly one of ALL or ARCHIVED, and UNREAD is a subset of ALL.
        chats
            .filter { chat ->
                val isArchived = model.archiveScope(chat.friendUserId) in archived
                // Sorting is by descending unreadCount, so a chat with 5 unread comes before one
                // with 1. Chats with no lastMessageAt map to Long.MIN_VALUE and sink to the end of
                // their unread group. Ties are broken by case-insensitive name.
                when (filter) {
                    InboxFilter.ALL -> !isArchived
                    InboxFilter.UNREAD -> !isArchived && chat.unreadCount > 0
                    InboxFilter.ARCHIVED -> isArchived
                }
            }
            .sortedWith(
                compareByDescending<DirectChatItem> { it.unreadCount }
                    .thenByDescending { it.lastMessageAt?.toEpochMilli() ?: Long.MIN_VALUE }
                    .thenBy(String.CASE_INSENSITIVE_ORDER) { it.friendName },
            )
    }
    // The threshold is checked against all chats, not the filtered rows, so with 7 chats the
    // search box shows even if the current filter leaves only 1 row; with exactly 6 chats it stays
    // hidden.
    val showSearch = chats.size > SEARCH_THRESHOLD
    val visible = remember(sorted, query, showSearch) {
        // A trimmed, whitespace-only query matches everything. While search is hidden, any
        // leftover query is ignored. Matching is a case-insensitive substring test on the friend's
        // name.
        val needle = query.trim()
        if (showSearch && needle.isNotEmpty()) sorted.filter { it.friendName.contains(needle, ignoreCase = true) } else sorted
    }

    val error = state.error
    Column(modifier = Modifier.fillMaxSize()) {
        // The chips stay hidden while there are no chats at all, which includes the first load and
        // a load error.
        if (chats.isNotEmpty()) {
            InboxFilterChips(filter, counts, model::setFilter)
        }
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
        when {
            // The order of these branches matters. The skeleton and the full-screen error appear
            // only while there are no chats. Once chats exist, loading and errors fall through to
            // the list, so the rows already loaded stay visible.
            state.loading && chats.isEmpty() -> Box(modifier = Modifier.fillMaxSize().padding(top = 8.dp)) {
                ChatSkeletonRows()
            }
            error != null && chats.isEmpty() -> ErrorState(error, Modifier.fillMaxSize(), onRetry = { model.refresh() })
            else -> {
                // Manual pull-to-refresh over the inbox.
                PullToRefreshBox(
                    isRefreshing = state.refreshing,
                    onRefresh = { model.refresh() },
                    modifier = Modifier.fillMaxSize(),
                ) {
                    // The search field sits inside the pull-to-refresh content, so pulling down
                    // moves it together with the list.
                    Column(Modifier.fillMaxSize()) {
                        if (showSearch) {
                            OutlinedTextField(
                                value = query,
                                onValueChange = { query = it },
                                singleLine = true,
                                placeholder = { Text(tr("admin.inbox.search_hint", "Search chat")) },
                                leadingIcon = { Icon(Icons.Rounded.Search, contentDescription = null, modifier = Modifier.size(18.dp)) },
                                trailingIcon = if (query.isNotEmpty()) {
                                    {
                                        // Resetting the query makes visible equal to sorted again.
                                        IconButton(onClick = { query = "" }) {
                                            Icon(Icons.Rounded.Close, contentDescription = tr("home.search.clear", "Clear search"), modifier = Modifier.size(16.dp))
                                        }
                                    }
                                } else { null },
                                modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp).fillMaxWidth(),
                            )
                        }
                        // visible can be empty because search filtered everything out, the filter
                        // matched nothing, or there are no chats; the branches below tell these
                        // cases apart.
                        if (visible.isEmpty()) {
                            // When search narrowed it, "no match" (+ clear) beats the "pull to refresh" nudge below.
                            if (showSearch && query.isNotBlank()) {
                                EmptyState(
                                    tr("admin.inbox.no_matches", "No matching chats"),
                                    onAction = { query = "" },
                                    actionLabel = tr("home.search.clear", "Clear search"),
                                )
                            } else if (chats.isNotEmpty() && filter == InboxFilter.UNREAD) {
                                // This message appears only when chats exist but none are unread.
                                // An empty All list, and an empty Archived list before the
                                // fallback effect switches it, reach the generic message below.
                                EmptyState(tr("chat.inbox.no_unread", "No unread chats"))
                            } else {
                                EmptyState(
                                    tr("student.inbox.empty", "Waiting for your teachers to message you…"),
                                    subtitle = tr(
                                        "student.inbox.empty_nudge",
                                        "Pull to refresh. Tap any chat to start.",
                                    ),
                                )
                            }
                        } else {
                            LazyColumn(
                                modifier = Modifier.fillMaxSize().testTag("dm_inbox_list"),
                                contentPadding = PaddingValues(bottom = 96.dp),
                            ) {
                                // Rows are keyed by friendUserId, so each friend must appear at
                                // most once in visible, because LazyColumn requires unique keys.
                                items(items = visible, key = { it.friendUserId }) { item ->
                                    val isMuted = item.mutedUntil?.isAfter(java.time.Instant.now()) == true
                                    DmInboxRow(
                                        item = item,
                                        myUserId = model.myUserId(),
                                        muted = isMuted,
                                        onClick = { onChatTap(item.friendUserId, model.conversationLabel(item.friendName)) },
                                    )
                                    // A divider is drawn after every row, including the last one.
                                    HorizontalDivider(
                                        modifier = Modifier.padding(start = 84.dp),
                                        thickness = 0.5.dp,
                                        color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f),
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        }
    }

    // The sheet shows whenever mutingChat is set. Only onDismiss clears it; onPick forwards the
    // chosen duration with the id of the captured chat.
    mutingChat?.let { chat ->
        MuteSheet(
            onDismiss = { mutingChat = null },
            onPick = { duration -> model.mute(chat.friendUserId, duration) },
        )
    }
}

/**
 * Draws one inbox row: the avatar, a line with the name, mute icon and time, and a line with the
 * tick, preview and unread badge. Any unreadCount above zero bolds the text, switches the colours
 * to their emphasised versions and shows the badge.
 */
@Composable
private fun DmInboxRow(
    item: DirectChatItem,
    myUserId: Int,
    muted: Boolean = false,
    onClick: () -> Unit,
) {
    val ext = MaterialTheme.extended
    val hasUnread = item.unreadCount > 0
    val previewPlaceholder = tr("chat.inbox.tap_to_chat", "Tap to chat")
    // The preview is keyed on the localized placeholder as well as the message fields, so it is
    // rebuilt when the placeholder text changes.
    val preview = remember(item.lastMessageType, item.lastMessageText, previewPlaceholder) {
        chatPreviewText(item.lastMessageType, item.lastMessageText, previewPlaceholder)
    }
    InboxCard(onClick = onClick, unread = hasUnread) {
        // The avatar's image URL goes through resolveImageUrl, and its brush is chosen by the
        // friend's role.
        ChatAvatar(
            imageUrl = resolveImageUrl(item.friendImageUrl),
            name = item.friendName,
            size = 56.dp,
            brush = ChatTokens.roleBrush(item.friendRole),
            unread = hasUnread,
        )
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The name takes the remaining width, so the time always stays visible while a
                // long name is cut off with an ellipsis.
                Text(
                    text = item.friendName,
                    modifier = Modifier.weight(1f),
                    color = ext.inkStrong,
                    fontSize = 16.sp,
                    fontWeight = if (hasUnread) FontWeight.Bold else FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Spacer(Modifier.width(8.dp))
                // The mute icon sits between the name and the time, with its own 4dp gap.
                if (muted) {
                    Icon(
                        imageVector = Icons.Rounded.NotificationsOff,
                        contentDescription = null,
                        modifier = Modifier.size(13.dp),
                        tint = ext.inkHint,
                    )
                    Spacer(Modifier.width(4.dp))
                }
                Text(
                    text = chatListTime(item.lastMessageAt),
                    color = if (hasUnread) MaterialTheme.colorScheme.primary else ext.inkHint,
                    fontSize = 12.sp,
                    fontWeight = if (hasUnread) FontWeight.SemiBold else FontWeight.Normal,
                )
            }
            Spacer(Modifier.height(3.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Tick when the last message was sent by the current user.
                if (item.lastSenderUserId == myUserId) {
                    Text("✓", color = ext.inkHint, fontSize = 10.sp)
                    Spacer(Modifier.width(4.dp))
                }
                // The preview takes the remaining width, so the badge stays visible while a long
                // preview is cut off with an ellipsis.
                Text(
                    text = preview,
                    modifier = Modifier.weight(1f),
                    color = if (hasUnread) ext.inkMid else ext.inkSub,
                    fontSize = 14.sp,
                    fontWeight = if (hasUnread) FontWeight.SemiBold else FontWeight.Normal,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                if (hasUnread) {
                    Spacer(Modifier.width(8.dp))
                    // The badge receives the raw unread count.
                    UnreadBadge(item.unreadCount)
                }
            }
        }
    }
}
