/*
 * Renders the direct-message inbox in Compose and also provides a seeded factory for an
 * XorWowRandom generator. DmInboxScreen collects the view model's state and archived set, then
 * derives bucket counts, a filtered and sorted chat list and a search-limited visible list, and
 * renders each visible chat through DmInboxRow. A local set of selected friend ids switches the
 * header from filter chips to a selection bar whose actions call the model and then clear the
 * selection. Local state also decides when the contact quick view and the mute sheet appear.
 * Random(seed) fills the generator's fields from one Int and then discards 64 outputs before
 * returning it.
 */
package kotlin.random

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.core.poll.PollWhileVisible
import com.ralvavik.school.features.calls.presentation.rememberRowCall
import com.ralvavik.school.features.chatcommon.presentation.ChatSkeletonRows
import com.ralvavik.school.features.chatcommon.presentation.ContactQuickView
import com.ralvavik.school.features.chatcommon.presentation.InboxCard
import com.ralvavik.school.features.chatcommon.presentation.InboxFilter
import com.ralvavik.school.features.chatcommon.presentation.InboxFilterChips
import com.ralvavik.school.features.chatcommon.presentation.InboxSelectionBar
import com.ralvavik.school.features.chatcommon.presentation.InboxSelectionEffects
import com.ralvavik.school.features.chatcommon.presentation.InboxSnackbarHost
import com.ralvavik.school.features.chatcommon.presentation.MuteSheet
import com.ralvavik.school.features.chatcommon.presentation.chatPreviewText
import com.ralvavik.school.features.chatcommon.presentation.rememberArchiveUndo
import com.ralvavik.school.features.chatcommon.presentation.rememberChatHaptics
import com.ralvavik.school.features.chatcommon.presentation.rememberScrollGuard
import com.ralvavik.school.features.directmessage.domain.model.DirectChatItem
import com.ralvavik.school.features.directmessage.presentation.DmInboxViewModel
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.CheckBadge
import com.ralvavik.school.ui.ErrorState
import com.ralvavik.school.ui.UserAvatar
import com.ralvavik.school.ui.resolveImageUrl
import com.ralvavik.school.ui.theme.extended
import kotlinx.coroutines.launch

@Composable
fun DmInboxRow(
    item: DirectChatItem, index: Int, selected: Boolean,
    onClick: () -> Unit, onAvatarTap: () -> Unit,
) {
    val c = MaterialTheme.extended
    // Drives the card's unread emphasis, the name and preview font weights, and whether the count
    // badge is shown at all.
    val unread = item.unreadCount > 0
    // Preview text for the last message, keyed on its type and text.
    val tapToChat = tr("chat.inbox.tap_to_chat", "Tap to chat")
    // The translated fallback is part of the key, so a change of language recomputes the preview
    // even when the message is unchanged.
    val preview = remember(item.lastMessageType, item.lastMessageText, tapToChat) {
        chatPreviewText(item.lastMessageType, item.lastMessageText, tapToChat)
    }

    InboxCard(onClick = onClick, unread = unread) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The avatar has its own clickable, separate from the card's onClick, so a tap there
            // reports onAvatarTap instead of the row tap.
            Box(contentAlignment = Alignment.BottomEnd, modifier = Modifier.clickable(onClick = onAvatarTap)) {
                UserAvatar(name = item.friendName, imageUrl = item.friendImageUrl, size = 56.dp)
                if (selected) CheckBadge(c.brandSecondaryDeep, modifier = Modifier.offset(x = 2.dp, y = 2.dp))
            }
            Spacer(Modifier.width(12.dp))
            // Weight 1f gives the text column the width left after the avatar and badge, so long
            // names ellipsize instead of pushing the badge off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(item.friendName, style = MaterialTheme.typography.bodyLarge,
                    color = c.textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis,
                    fontWeight = if (unread) FontWeight.SemiBold else FontWeight.Medium)
                Spacer(Modifier.height(3.dp))
                Text(preview, style = MaterialTheme.typography.bodySmall, color = if (unread) c.textPrimary else c.textSecondary,
                    maxLines = 1, overflow = TextOverflow.Ellipsis, fontWeight = if (unread) FontWeight.Medium else FontWeight.Normal)
            }
            if (unread) {
                Spacer(Modifier.width(10.dp))
                Surface(shape = CircleShape, color = c.brandSecondaryDeep) {
                    Box(modifier = Modifier.defaultMinSize(minWidth = 22.dp, minHeight = 22.dp).padding(horizontal = 6.dp), contentAlignment = Alignment.Center) {
                        // The shown count is capped: 150 unread renders "99+", while 99 renders
                        // "99".
                        Text(if (item.unreadCount > 99) "99+" else "${item.unreadCount}", style = MaterialTheme.typography.labelSmall,
                            color = c.onBrand, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}

/**
 * DM inbox: bucket filters or a selection bar, pull-to-refresh list with search for
 * longer inboxes, a contact quick view and the mute sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DmInboxScreen(
    onChatTap: (friendUserId: String, friendName: String) -> Unit,
    model: DmInboxViewModel = hiltViewModel(),
) {
    val state by model.state.collectAsState()
    val archived by model.archived.collectAsState()
    PollWhileVisible(model)

    // The search text is saveable and survives recreation; the selection below uses plain remember
    // and is lost.
    var chatSearch by rememberSaveable { mutableStateOf("") }
    // Selection holds friendUserId values; a non-empty set is what puts the screen into selection
    // mode.
    var selected by remember { mutableStateOf<Set<String>>(emptySet()) }
    val selectionMode = selected.isNotEmpty()
    InboxSelectionEffects(selectionMode = selectionMode, onExit = { selected = emptySet() })
    val listState = rememberLazyListState()
    val scrollGuard = rememberScrollGuard(listState)
    val haptic = rememberChatHaptics()
    val snackbar = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val archiveUndo = rememberArchiveUndo(snackbar)
    var muteTargets by remember { mutableStateOf<List<DirectChatItem>>(emptyList()) }
    var quickView by remember { mutableStateOf<DirectChatItem?>(null) }
    val context = LocalContext.current
    // The toast is translated on each composition, but the effect is keyed on state.toast, so it
    // shows once per new toast value and then asks the model to clear it.
    val toast = state.toast?.let { t -> tr(t.key, t.fallback) }
    LaunchedEffect(state.toast) {
        if (toast != null) {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show()
            model.clearToast()
        }
    }

    val filter = state.filter
    val allChats = state.chats
    // Bucket counts; archived rows are a separate bucket.
    val bucketCounts = remember(allChats, archived) {
        // Only UNREAD and ARCHIVED get counts, and UNREAD leaves out archived chats: with three
        // unread chats, one of them archived and no other archived chat, this yields UNREAD 2 and
        // ARCHIVED 1.
        mapOf(
            InboxFilter.UNREAD to allChats.count { it.unreadCount > 0 && model.archiveScope(it.friendUserId) !in archived },
            InboxFilter.ARCHIVED to allChats.count { model.archiveScope(it.friendUserId) in archived },
        )
    }
    // Leave the archived bucket once it has been emptied.
    LaunchedEffect(bucketCounts[InboxFilter.ARCHIVED], filter) {
        // Keyed on both the archived count and the filter, so it reruns when either one changes.
        if (filter == InboxFilter.ARCHIVED && bucketCounts[InboxFilter.ARCHIVED] == 0) model.setFilter(InboxFilter.ALL)
    }
    // Rows matching the filter are sorted unread first, then newest lastMessageAt, then name
    // ignoring case; two read chats with the same lastMessageAt named "bob" and "Alice" come out
    // as Alice first.
    val filtered: List<DirectChatItem> = remember(allChats, archived, filter) {
        allChats.filter { c ->
            val isArchived = model.archiveScope(c.friendUserId) in archived
            when (filter) {
                InboxFilter.ALL -> !isArchived
                InboxFilter.UNREAD -> !isArchived && c.unreadCount > 0
                InboxFilter.ARCHIVED -> isArchived
            }
        }.sortedWith(
            compareByDescending<DirectChatItem> { it.unreadCount > 0 }
                .thenByDescending { it.lastMessageAt }
                .thenBy(String.CASE_INSENSITIVE_ORDER) { it.friendName }
        )
    }
    // Search by name is only offered once the inbox has more than 6 chats.
    val searchable = state.chats.size > 6
    // The query is trimmed and matched case-insensitively, so " ann " finds "Joanna"; a blank
    // query or an unsearchable inbox returns filtered unchanged.
    val visible: List<DirectChatItem> = remember(filtered, chatSearch, searchable) {
        val query = chatSearch.trim()
        if (searchable && query.isNotEmpty()) filtered.filter { it.friendName.contains(query, ignoreCase = true) }
        else filtered
    }
    val error = state.error
    Column(modifier = Modifier.fillMaxSize()) {
        if (selectionMode) {
            // Selected chats are looked up in the current state, so an id that is no longer in the
            // list drops out of every action. The isNotEmpty checks keep an empty match from
            // counting as all muted or all archived.
            val selectedChats = state.chats.filter { it.friendUserId in selected }
            val allMuted = selectedChats.isNotEmpty() &&
                selectedChats.all { model.muteRepo.isMuted("dm:${it.friendUserId}").value }
            val allArchived = selectedChats.isNotEmpty() &&
                selectedChats.all { model.archiveScope(it.friendUserId) in archived }
            val anyUnread = selectedChats.any { it.unreadCount > 0 }
            InboxSelectionBar(
                selected.size, allMuted, allArchived, anyUnread,
                { selected = emptySet() },
                {
                    // Every bar action clears the selection after acting, which also leaves
                    // selection mode.
                    model.markRead(selectedChats)
                    selected = emptySet()
                },
                {
                    // When not every selected chat is muted, nothing is muted yet; the chats are
                    // stored as mute targets, and that opens the MuteSheet below.
                    if (allMuted) model.unmute(selectedChats) else muteTargets = selectedChats
                    selected = emptySet()
                },
                {
                    // Archive and unarchive run in the composition's coroutine scope. Only
                    // archiving offers an undo snackbar, and its undo unarchives the same list.
                    if (allArchived) {
                        scope.launch { model.unarchive(selectedChats) }
                    } else {
                        scope.launch { model.archive(selectedChats) }
                        archiveUndo(selectedChats.size) { model.unarchive(selectedChats) }
                    }
                    selected = emptySet()
                },
            )
        } else if (allChats.isNotEmpty()) {
            InboxFilterChips(filter, bucketCounts, { model.setFilter(it) }, null)
        }
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // The skeleton and the error view appear only while there are no chats, so an error
            // with chats already loaded still shows the list.
            if (state.loading && state.chats.isEmpty()) {
                Box(Modifier.fillMaxSize().padding(top = 8.dp)) { ChatSkeletonRows() }
            } else if (error != null && state.chats.isEmpty()) {
                ErrorState(message = error, onRetry = { model.load() }, modifier = Modifier.fillMaxSize())
            } else {
                PullToRefreshBox(isRefreshing = state.refreshing, onRefresh = { model.refresh() }, modifier = Modifier.fillMaxSize()) {
                    LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
                        if (searchable) {
                            // The search field is the first lazy item, so it scrolls away together
                            // with the rows.
                            item {
                                OutlinedTextField(
                                    value = chatSearch,
                                    onValueChange = { chatSearch = it },
                                    singleLine = true,
                                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                                )
                            }
                        }
                        // Rows are keyed by friendUserId so they keep their identity across
                        // re-sorting, which means ids must be unique within the visible list.
                        itemsIndexed(visible, key = { _, chat -> chat.friendUserId }) { index, chat ->
                            DmInboxRow(
                                item = chat, index = index, selected = chat.friendUserId in selected,
                                onClick = {
                                    if (selectionMode) {
                                        haptic.tick()
                                        val id = chat.friendUserId
                                        selected = if (id in selected) selected - id else selected + id
                                    } else if (scrollGuard()) {
                                        onChatTap(chat.friendUserId, chat.friendName)
                                    }
                                },
                                onAvatarTap = { quickView = chat },
                            )
                        }
                    }
                }
            }
            // The snackbar host is declared after the list inside the same Box, so it draws on top
            // of it at the bottom center.
            InboxSnackbarHost(snackbar, Modifier.align(Alignment.BottomCenter))
        }
    }
    // The state value is copied into a local so the null check smart-casts for the rest of the
    // block.
    val qv = quickView
    if (qv != null) {
        val resolved = resolveImageUrl(qv.friendImageUrl)
        val call = rememberRowCall(qv.friendUserId, peerName = qv.friendName, peerImageUrl = resolved)
        ContactQuickView(
            qv.friendName, resolved, qv.friendRole, call,
            { quickView = null },
            { onChatTap(qv.friendUserId, qv.friendName) },
            { onChatTap(qv.friendUserId, qv.friendName) },
        )
    }
    if (muteTargets.isNotEmpty()) {
        // The current targets are captured so that onConfirm mutes the list that was present when
        // the sheet opened.
        val targets = muteTargets
        MuteSheet(
            onDismiss = { muteTargets = emptyList() },
            onConfirm = { duration -> model.mute(targets, duration) },
        )
    }
}

var _bookmarkRemove: ImageVector? = null
var _receipt: ImageVector? = null

fun Random(seed: Int): XorWowRandom {
    // The generator's fields are derived from the seed alone; for seed 5 the code sets x to 5, y
    // to 0, v to -6 and addend to 5 shl 10 = 5120.
    val random = XorWowRandom()
    random.x = seed
    // An arithmetic shift by 31 gives 0 for a non-negative seed and -1 for a negative one.
    random.y = seed shr 31
    random.z = 0
    random.w = 0
    random.v = seed.inv()
    // The addend mixes the shifted seed with y shifted right without sign, so a negative seed
    // contributes high bits that a non-negative seed does not.
    random.addend = (seed shl 10) xor (random.y ushr 4)
    if ((seed or seed.inv()) == 0) {
        throw IllegalArgumentException("Initial state must have at least one non-zero element.")
    }
    // Discard the first outputs to mix the initial state.
    repeat(64) { random.nextInt() }
    return random
}
