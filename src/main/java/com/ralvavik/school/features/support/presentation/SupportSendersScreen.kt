/*
 * Shows the user's support inbox and a sheet for starting a new support thread.
 * SupportSendersScreen collects the viewmodel's state and archived-scope flows, derives the chip
 * counts and a filtered, sorted sender list, then shows exactly one body: spinner, error, empty
 * card or list. Flags such as the filter, the picker's open state, the picker query and the toast
 * live in the viewmodel. Only the mute target is local state. SupportListBar, SupportSenderRow and
 * ListErrorState are display pieces, and AdminPickerSheet filters the loaded admins by name and
 * passes the tapped one back to the screen, which closes the picker before forwarding it.
 */
package com.ralvavik.school.features.support.presentation

import android.widget.Toast
import com.ralvavik.school.features.chatcommon.presentation.MiniCapsule
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Archive
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material.icons.rounded.NotificationsOff
import androidx.compose.material.icons.rounded.SupportAgent
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.core.poll.PollWhileVisible
import com.ralvavik.school.features.chatcommon.presentation.ChatActionPill
import com.ralvavik.school.features.chatcommon.presentation.ChatAvatar
import com.ralvavik.school.features.chatcommon.presentation.ChatEmptyState
import com.ralvavik.school.features.chatcommon.presentation.ChatFab
import com.ralvavik.school.features.chatcommon.presentation.ChatSearchField
import com.ralvavik.school.features.chatcommon.presentation.ChatTokens
import com.ralvavik.school.features.chatcommon.presentation.ChatCenteredSpinner
import com.ralvavik.school.features.chatcommon.presentation.InboxCard
import com.ralvavik.school.features.chatcommon.presentation.InboxFilter
import com.ralvavik.school.features.chatcommon.presentation.InboxFilterChips
import com.ralvavik.school.features.chatcommon.presentation.MuteSheet
import com.ralvavik.school.features.chatcommon.presentation.PillStyle
import com.ralvavik.school.features.chatcommon.presentation.RoundIconButton
import com.ralvavik.school.features.chatcommon.presentation.UnreadBadge
import com.ralvavik.school.features.chatcommon.presentation.chatListTime
import com.ralvavik.school.features.chatcommon.presentation.rememberChatHaptics
import com.ralvavik.school.features.profile.presentation.resolveImageUrl
import com.ralvavik.school.features.support.domain.model.AdminContact
import com.ralvavik.school.features.support.domain.model.SupportSender
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/**
 * The user's "Support" conversation list: a filter bar (All / Unread / Archived),
 * a pull-to-refresh list, a FAB (new conversation), the mute sheet, and the
 * [AdminPickerSheet] for starting a brand-new thread.
 *
 * Tapping a row calls [onSenderTap] with the sender.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SupportSendersScreen(
    onBack: () -> Unit,
    onSenderTap: (SupportSender) -> Unit,
    onAdminPicked: (AdminContact) -> Unit,
    embedded: Boolean = false,
    vm: SupportSendersViewModel = hiltViewModel(),
) {
    // Each new state emission recomposes the screen, and every derivation below is re-keyed from
    // it.
    val state by vm.state.collectAsState()
    // A collection of archive scope keys, tested only with contains, so the list and the counts
    // react as soon as an archive changes.
    val archivedScopes by vm.archived.collectAsState()
    val scheme = MaterialTheme.colorScheme

    // Poll the list while the screen is visible.
    PollWhileVisible(vm)

    // Mute bottom sheet target. Null = no sheet shown.
    var muteTarget by remember { mutableStateOf<SupportSender?>(null) }

    // The context is captured in composition because the effect below cannot read composition
    // locals itself.
    val ctx = LocalContext.current
    // The toast is translated here and the effect is keyed on state.toast, so each new toast value
    // relaunches it. Clearing it afterwards means the same toast raised again changes the key from
    // null back to a value and fires once more.
    val toastText = state.toast?.let { tr(it.key, it.fallback) }
    LaunchedEffect(state.toast) {
        // After clearToast the key becomes null, the effect relaunches with a null text and does
        // nothing.
        if (toastText != null) {
            Toast.makeText(ctx, toastText, Toast.LENGTH_SHORT).show()
            vm.clearToast()
        }
    }

    // ── Inbox derivations (filter chip counts + active tab + sort) ──
    val filter = state.filter
    // Local aliases so the remember blocks below key on the exact values they read.
    val senders = state.senders
    val archivedIds = archivedScopes
    // Keys must match vm.archiveScope(sender.userId), the same key the
    // viewmodel archives by.
    val counts: Map<InboxFilter, Int> = remember(senders, archivedIds) {
        // Only UNREAD and ARCHIVED get entries; ALL has no count in this map. Example: A (2
        // unread, not archived), B (0 unread, archived), C (3 unread, archived) gives UNREAD = 1
        // and ARCHIVED = 2.
        mapOf(
            InboxFilter.UNREAD to senders.count {
                // Archived senders are left out of the unread count so the chip number matches
                // what the Unread tab filter below actually lists.
                it.unreadCount > 0 && !archivedIds.contains(vm.archiveScope(it.userId))
            },
            InboxFilter.ARCHIVED to senders.count { archivedIds.contains(vm.archiveScope(it.userId)) },
        )
    }
    // If we were on a now-empty Archived tab (no archived conversations left),
    // fall back to All.
    LaunchedEffect(counts[InboxFilter.ARCHIVED], filter) {
        // A missing entry counts as 0. Because filter is also a key, picking Archived while it is
        // empty sends the user straight back to All.
        if (filter == InboxFilter.ARCHIVED && (counts[InboxFilter.ARCHIVED] ?: 0) == 0) {
            vm.setFilter(InboxFilter.ALL)
        }
    }
    // List for the active tab: unread count first, then most recent, then name.
    val visibleSenders = remember(senders, archivedIds, filter) {
        // Sort example: A (2 unread, 10:00), B (2 unread, no time), C (0 unread, 12:00) orders as
        // A, B, C. A null time maps to Long.MIN_VALUE, so it sorts after every dated sender with
        // the same unread count, and remaining ties go by case-insensitive name.
        senders
            .filter { s ->
                val isArchived = archivedIds.contains(vm.archiveScope(s.userId))
                // The when covers all three filters, so an archived sender appears only on the
                // Archived tab.
                when (filter) {
                    InboxFilter.ALL -> !isArchived
                    InboxFilter.UNREAD -> !isArchived && s.unreadCount > 0
                    InboxFilter.ARCHIVED -> isArchived
                }
            }
            .sortedWith(
                compareByDescending<SupportSender> { it.unreadCount }
                    .thenByDescending { it.lastMessageTime?.toEpochMilli() ?: Long.MIN_VALUE }
                    .thenBy(String.CASE_INSENSITIVE_ORDER) { it.fullName },
            )
    }

    // The Box lets the FAB and both sheets overlay the column instead of taking layout space in
    // it.
    Box(
        // Embedded, the content has no background of its own; opaque only
        // when presented as its own screen.
        Modifier
            .fillMaxSize()
            .then(if (embedded) Modifier else Modifier.background(scheme.background).statusBarsPadding()),
        contentAlignment = Alignment.TopStart,
    ) {
        // Header, chips and refresh area stack vertically; the refresh area's weight(1f) gives it
        // all remaining height.
        Column(modifier = Modifier.fillMaxSize()) {
            // The header is only shown when not embedded.
            if (!embedded) SupportListBar(onBack = onBack)
            // With no senders at all the chips are hidden, even when a filter other than All is
            // still active.
            if (senders.isNotEmpty()) {
                InboxFilterChips(active = filter, counts = counts, onSelect = vm::setFilter)
            }

            // Pull-to-refresh wraps only the list body; the filter bar above
            // stays pinned.
            PullToRefreshBox(
                isRefreshing = state.refreshing,
                onRefresh = { vm.refresh() },
                modifier = Modifier.weight(1f).fillMaxWidth(),
            ) {
                // Branch order is the priority: loading hides an error, and an error replaces the
                // list even when senders are already loaded.
                when {
                    state.loading -> ChatCenteredSpinner()
                    // Retry reuses vm::load, the same entry point as the initial fetch, rather
                    // than the pull-to-refresh path.
                    state.error != null ->
                        ListErrorState(
                            message = state.error ?: tr("support.load_error", "Couldn't load support"),
                            onRetry = vm::load,
                        )
                    // Only the All tab shows the "support hasn't messaged yet" card.
                    senders.isEmpty() && filter == InboxFilter.ALL ->
                        ChatEmptyState(
                            icon = Icons.Rounded.SupportAgent,
                            title = tr("support.empty.title", "No support messages yet"),
                            subtitle = tr(
                                "support.empty.subtitle",
                                "Messages sent to Everyone from your school team will show up here.",
                            ),
                        )
                    // Reached when senders exist but none match the tab, or when there are none
                    // and the tab is Unread or Archived.
                    visibleSenders.isEmpty() ->
                        ChatEmptyState(
                            icon = if (filter == InboxFilter.ARCHIVED) {
                                // The archive icon marks the Archived tab's empty card; the other
                                // two tabs keep the support icon.
                                Icons.Rounded.Archive
                            } else {
                                Icons.Rounded.SupportAgent
                            },
                            title = when (filter) {
                                InboxFilter.ARCHIVED -> tr("support.empty.archived_title", "No archived conversations")
                                InboxFilter.UNREAD -> tr("support.empty.unread_title", "You're all caught up")
                                // On All this card appears when every loaded sender is archived,
                                // since the earlier branch only covers an empty sender list.
                                InboxFilter.ALL -> tr("support.empty.title", "No support messages yet")
                            },
                            subtitle = when (filter) {
                                InboxFilter.ARCHIVED -> tr("support.empty.archived_subtitle", "Conversations you archive will appear here.")
                                InboxFilter.UNREAD -> tr("support.empty.unread_subtitle", "Conversations with unread messages will appear here.")
                                InboxFilter.ALL -> tr(
                                    "support.empty.subtitle",
                                    "Messages sent to Everyone from your school team will show up here.",
                                )
                            },
                        )
                    else ->
                        SupportSenderList(
                            vm = vm,
                            senders = visibleSenders,
                            archivedScopes = archivedScopes,
                            onSenderTap = onSenderTap,
                            activeFilter = filter,
                            onRequestMute = { s -> muteTarget = s },
                        )
                }
            }
        }

        // FAB — open the admin picker to start a brand-new support thread.
        ChatFab(
            icon = Icons.Rounded.Edit,
            onClick = { vm.openAdminPicker() },
            modifier = Modifier.align(Alignment.BottomEnd).padding(20.dp),
            contentDescription = tr("support.new_message", "New message"),
        )

        // Mute-duration sheet for the selected conversation.
        muteTarget?.let { sender ->
            MuteSheet(
                onDismiss = { muteTarget = null },
                onPick = { millis -> vm.mute(sender.userId, millis) },
            )
        }

        // Admin picker sheet.
        if (state.pickerOpen) {
            // The sheet state is created only while the picker is open, so each opening starts
            // from a new state. skipPartiallyExpanded = false allows the half-height position.
            val pickerState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
            // Dismissing by swipe or scrim only reports back to the viewmodel; the sheet leaves
            // composition once pickerOpen turns false.
            ModalBottomSheet(
                onDismissRequest = { vm.closeAdminPicker() },
                sheetState = pickerState,
                containerColor = MaterialTheme.extended.cardElevated,
            ) {
                // The callback closes the picker before forwarding the admin, so the sheet is
                // already requested closed when the caller reacts to the pick.
                AdminPickerSheet(
                    loading = state.pickerLoading,
                    error = state.pickerError,
                    admins = state.admins,
                    query = state.pickerQuery,
                    onQueryChange = vm::setPickerQuery,
                    onAdminPicked = { admin ->
                        vm.closeAdminPicker()
                        onAdminPicked(admin)
                    },
                )
            }
        }
    }
}

/** Glass header for the Support inbox — back arrow and title. */
@Composable
private fun SupportListBar(onBack: () -> Unit) {
    // The header uses the extended theme colours, and the haptic tap fires before onBack so
    // feedback happens even if navigation removes the screen.
    val ext = MaterialTheme.extended
    val haptics = rememberChatHaptics()
    Row(
        Modifier
            .fillMaxWidth()
            .background(ext.cardElevated.copy(alpha = 0.92f))
            .padding(horizontal = 4.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The back button calls onBack directly; it has no link to the viewmodel.
        RoundIconButton(icon = Icons.AutoMirrored.Rounded.ArrowBack, onClick = {
            haptics.tap()
            onBack()
        })
        Spacer(Modifier.width(4.dp))
        Text(
            text = tr("Support", "Support"),
            color = ext.inkStrong,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
    // The one-pixel divider is emitted as a sibling of the Row, so it lands in the caller's Column
    // directly under the header.
    Box(Modifier.fillMaxWidth().height(1.dp).background(ext.glassBorder))
}

/**
 * One inbox row: avatar, name with a mute icon and time on the first line, and the preview with an
 * unread badge on the second. Everything that marks the row as unread comes from unreadCount > 0.
 */
@Composable
internal fun SupportSenderRow(
    sender: SupportSender,
    muted: Boolean,
    onClick: () -> Unit,
) {
    val scheme = MaterialTheme.colorScheme
    val ext = MaterialTheme.extended
    // This flag drives the card highlight, the bold weights, the primary-coloured time and whether
    // the badge shows.
    val unread = sender.unreadCount > 0

    InboxCard(onClick = onClick, highlighted = unread) {
        // A null roleName falls back to the "admin" brush, so senders with no role get the admin
        // colouring.
        ChatAvatar(
            photoUrl = resolveImageUrl(sender.profileImageUrl),
            name = sender.fullName,
            size = 52.dp,
            brush = ChatTokens.roleBrush(sender.roleName ?: "admin"),
            online = sender.isOnline,
        )
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A blank full name shows the translated "Support" label instead of an empty
                // title.
                Text(
                    text = sender.fullName.ifBlank { tr("Support", "Support") },
                    color = ext.inkStrong,
                    fontSize = 16.sp,
                    fontWeight = if (unread) FontWeight.Bold else FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f),
                )
                // Whether the row is muted comes from the caller; the row only shows the icon and
                // does not look up mute state itself.
                if (muted) {
                    Spacer(Modifier.width(4.dp))
                    Icon(
                        imageVector = Icons.Rounded.NotificationsOff,
                        contentDescription = tr("chat.muted", "Muted"),
                        tint = ext.inkHint,
                        modifier = Modifier.size(14.dp),
                    )
                }
                // The unread count sits at the trailing edge of the preview
                // line, so the timestamp is the sole trailing meta up here.
                sender.lastMessageTime?.let {
                    Spacer(Modifier.width(8.dp))
                    // The time is shown only when lastMessageTime is non-null; otherwise the name
                    // keeps the whole line beside the optional mute icon.
                    Text(
                        text = chatListTime(it),
                        color = if (unread) scheme.primary else ext.inkHint,
                        fontSize = 12.sp,
                    )
                }
            }
            Spacer(Modifier.height(3.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The preview falls back to the role name when the last message is null or blank.
                // With both missing, the line is empty but keeps its height.
                Text(
                    text = sender.lastMessage?.takeIf { it.isNotBlank() }
                        ?: sender.roleName.orEmpty(),
                    color = if (unread) ext.inkMid else ext.inkSub,
                    fontSize = 14.sp,
                    fontWeight = if (unread) FontWeight.SemiBold else FontWeight.Normal,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f),
                )
                // Unread count as a badge trailing the preview line.
                if (unread) {
                    Spacer(Modifier.width(8.dp))
                    // The badge is formatted by UnreadBadge from the raw count; this row adds only
                    // the spacing.
                    UnreadBadge(count = sender.unreadCount)
                }
            }
        }
    }
}

@Composable
internal fun ListErrorState(message: String, onRetry: () -> Unit) {
    // The vertical scroll gives PullToRefreshBox a nested-scroll source, so pulling on the error
    // view can still start a refresh.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The error message is used as the title with no subtitle, so an error string from the
        // viewmodel is shown as it is.
        ChatEmptyState(
            icon = Icons.Rounded.ErrorOutline,
            title = message,
            subtitle = null,
        )
        ChatActionPill(
            label = tr("Retry", "Retry"),
            color = MaterialTheme.colorScheme.primary,
            style = PillStyle.FILLED,
            onClick = onRetry,
        )
    }
}

/**
 * Admin picker shown inside a ModalBottomSheet. Searches the already-loaded
 * set client-side by name.
 */
@Composable
private fun AdminPickerSheet(
    loading: Boolean,
    error: String?,
    admins: List<AdminContact>,
    query: String,
    onQueryChange: (String) -> Unit,
    onAdminPicked: (AdminContact) -> Unit,
) {
    val scheme = MaterialTheme.colorScheme
    val ext = MaterialTheme.extended
    val haptics = rememberChatHaptics()

    // A blank query returns the list unchanged. Otherwise the trimmed query is matched
    // case-insensitively as a substring, so " ann " matches "Joanna".
    val filtered = remember(admins, query) {
        if (query.isBlank()) admins
        else admins.filter { it.fullName.contains(query.trim(), ignoreCase = true) }
    }

    // The column is capped at 85% of the sheet's available height so the list scrolls inside the
    // sheet.
    Column(
        Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.85f)
            .padding(horizontal = 16.dp),
    ) {
        Text(
            text = tr("support.new_message", "New message"),
            color = ext.inkStrong,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(top = 4.dp, bottom = 12.dp),
        )
        // The field is controlled: the text comes from the viewmodel's pickerQuery and every
        // keystroke goes back through onQueryChange.
        ChatSearchField(
            query = query,
            onQueryChange = onQueryChange,
            placeholder = tr("chat.inbox.search_placeholder", "Search conversations…"),
        )
        Spacer(Modifier.height(10.dp))

        // Loading wins over error and error over results. The empty branch also covers a query
        // that filters out every admin, yet still says no contacts are available.
        when {
            loading -> Row(
                Modifier.fillMaxWidth().padding(vertical = 40.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = scheme.primary,
                    strokeWidth = 2.5.dp,
                )
                Spacer(Modifier.width(10.dp))
                Text(
                    text = tr("support.loading_contacts", "Loading contacts…"),
                    color = ext.inkSub,
                    fontSize = 13.sp,
                )
            }
            // The picker error appears inline in danger colour with no retry control inside the
            // sheet.
            error != null ->
                Box(Modifier.fillMaxWidth().padding(20.dp), contentAlignment = Alignment.Center) {
                    Text(text = error, color = ChatTokens.danger, fontSize = 13.sp)
                }
            // This branch runs for an empty admin list as well as for a query with no match, since
            // both leave filtered empty.
            filtered.isEmpty() -> ChatEmptyState(
                icon = Icons.Rounded.SupportAgent,
                title = tr("support.no_contacts_title", "No contacts available"),
                subtitle = tr("support.no_contacts_subtitle", "There are no admins to message for your school."),
            )
            else -> LazyColumn(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(top = 2.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // userId is the item key, so two admins with the same userId would break
                // LazyColumn's rule that keys are unique.
                items(filtered, key = { it.userId }) { admin ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 64.dp)
                            .clickable {
                                // The tap gives haptic feedback first, then passes the admin to
                                // the screen's callback, which closes the picker.
                                haptics.tap()
                                onAdminPicked(admin)
                            }
                            .padding(horizontal = 6.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Every picker entry uses the admin brush, whatever role the contact has.
                        ChatAvatar(
                            photoUrl = resolveImageUrl(admin.imageUrl),
                            name = admin.fullName,
                            size = 46.dp,
                            brush = ChatTokens.roleBrush("admin"),
                        )
                        Spacer(Modifier.width(12.dp))
                        Column(Modifier.weight(1f)) {
                            Text(
                                text = admin.fullName,
                                color = ext.inkStrong,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.SemiBold,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                softWrap = false,
                            )
                            Spacer(Modifier.height(4.dp))
                            // The capsule label is the fixed text "ADMIN" for every entry and is
                            // not passed through tr like the other strings.
                            MiniCapsule("ADMIN", ChatTokens.roleColor("admin"))
                        }
                    }
                }
            }
        }
    }
}
