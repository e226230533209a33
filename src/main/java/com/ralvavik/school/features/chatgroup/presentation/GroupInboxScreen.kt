/*
 * Renders the group chat inbox in Compose. GroupInboxScreen collects the view model's state and
 * archived set, works out the per-filter counts and the filtered, sorted list, and passes them to
 * GroupInboxBody inside a pull-to-refresh container. GroupRow draws one group card, and ErrorState
 * draws a panel with a retry pill. Changes go back through the view model (setFilter, refresh,
 * mute, clearToast). The screen itself holds only the group whose mute sheet is open. Avatar
 * colours come from GroupPalette, indexed by group id.
 */
package com.ralvavik.school.features.chatgroup.presentation

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.CloudOff
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.NotificationsOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.core.poll.PollWhileVisible
import com.ralvavik.school.features.chatcommon.presentation.ChatActionPill
import com.ralvavik.school.features.chatcommon.presentation.ChatAvatar
import com.ralvavik.school.features.chatcommon.presentation.ChatFab
import com.ralvavik.school.features.chatcommon.presentation.InboxCard
import com.ralvavik.school.features.chatcommon.presentation.InboxFilter
import com.ralvavik.school.features.chatcommon.presentation.InboxFilterChips
import com.ralvavik.school.features.chatcommon.presentation.MiniCapsule
import com.ralvavik.school.features.chatcommon.presentation.MuteSheet
import com.ralvavik.school.features.chatcommon.presentation.PillStyle
import com.ralvavik.school.features.chatcommon.presentation.UnreadBadge
import com.ralvavik.school.features.chatcommon.presentation.chatListTime
import com.ralvavik.school.features.chatcommon.presentation.chatPreviewText
import com.ralvavik.school.features.chatgroup.domain.model.GroupChatItem
import com.ralvavik.school.features.profile.presentation.resolveImageUrl
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/**
 * Group inbox: filter chips (All/Unread/Archived), pull-to-refresh, background
 * polling, [Toast] messages, the shared [MuteSheet] and the privileged "+" FAB.
 *
 * The screen owns only the mute sheet state and the [Toast]; the VM owns the data.
 */
@Composable
fun GroupInboxScreen(
    onGroupTap: (chatGroupId: Int, name: String) -> Unit,
    onNewGroup: () -> Unit = {},
    model: GroupInboxViewModel = hiltViewModel(),
) {
    // The State holder is kept as well as its delegated value, so GroupInboxBody can be handed the
    // holder itself.
    val stateRef = model.state.collectAsState()
    val state by stateRef
    val archivedIds by model.archived.collectAsState()
    // Polls in the background while the screen is visible.
    PollWhileVisible(model)

    // The group the mute sheet is open for.
    val mutingForRef = remember { mutableStateOf<GroupChatItem?>(null) }
    // Setting this to a group opens the MuteSheet at the end of the function, and setting it to
    // null closes it.
    var mutingFor by mutingForRef
    // A pending toast is shown once, then cleared.
    val context = LocalContext.current
    // The message is resolved through tr on every composition. It is null when no toast is
    // pending.
    val toastMessage = state.toast?.let { tr(it.key, it.fallback) }
    // The effect is keyed on state.toast, so it runs again only when the pending toast object
    // changes. A null message does nothing.
    LaunchedEffect(state.toast) {
        if (toastMessage != null) {
            Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show()
            model.clearToast()
        }
    }

    // Counts and the visible list recompute only when their inputs (groups / archive set /
    // chip) change. An archived group leaves Unread + All.
    val filter = state.filter
    // Both lists below are compared by a membership test of model.archiveScope(chatGroupId)
    // against archivedIds. This is the same test in every filter, so the counts and the visible
    // list agree.
    val groups = state.groups

    // There is no ALL entry: only Unread and Archived get counts. An unread group that is archived
    // counts under Archived only. For example, three groups with unread counts 2, 0 and 5, where
    // the third is archived, give UNREAD=1 and ARCHIVED=1.
    val counts = remember(groups, archivedIds) {
        mapOf(
            InboxFilter.UNREAD to groups.count { it.unreadCount > 0 && model.archiveScope(it.chatGroupId) !in archivedIds },
            InboxFilter.ARCHIVED to groups.count { model.archiveScope(it.chatGroupId) in archivedIds },
        )
    }
    // An empty Archived shelf falls back to All so the list never dead-ends.
    LaunchedEffect(counts[InboxFilter.ARCHIVED], filter) {
        // If the Archived chip is selected and its count is zero, the filter switches back to ALL.
        // This also happens when the last archived group is unarchived while the Archived chip is
        // selected.
        if (filter == InboxFilter.ARCHIVED && (counts[InboxFilter.ARCHIVED] ?: 0) == 0) model.setFilter(InboxFilter.ALL)
    }
    // Keyed on the groups, the archive set and the filter, so the list is rebuilt only when one of
    // these changes.
    val visible = remember(groups, archivedIds, filter) {
        groups
            .filter { g ->
                val isArchived = model.archiveScope(g.chatGroupId) in archivedIds
                // The when covers all three filters, so any new InboxFilter value must be handled
                // here.
                when (filter) {
                    InboxFilter.ALL -> !isArchived
                    InboxFilter.UNREAD -> !isArchived && g.unreadCount > 0
                    InboxFilter.ARCHIVED -> isArchived
                }
            }
            // Recency-first, name tie-break.
            .sortedWith(
                compareByDescending<GroupChatItem> { it.lastMessageAt?.toEpochMilli() ?: Long.MIN_VALUE }
                    .thenBy(String.CASE_INSENSITIVE_ORDER) { it.name },
            )
    }

    // The outer Box lets the FAB float over the column instead of taking space in it.
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            // The filter strip needs at least one group.
            if (groups.isNotEmpty()) {
                // The chips get the view model's setFilter directly, so selecting a chip changes
                // state.filter and the list is filtered again.
                InboxFilterChips(filter, counts, model::setFilter)
            }
            // The weight makes the refresh area fill whatever height the chips leave.
            PullToRefreshBox(
                isRefreshing = state.refreshing,
                onRefresh = { model.refresh() },
                modifier = Modifier.weight(1f).fillMaxWidth(),
            ) {
                // The body gets the state holder, the sorted visible list and the mutable mute
                // target. Writing a group into muteTarget opens the sheet below.
                GroupInboxBody(
                    state = stateRef,
                    filter = filter,
                    onGroupTap = onGroupTap,
                    vm = model,
                    archivedSet = archivedIds,
                    sorted = visible,
                    muteTarget = mutingForRef,
                )
            }
        }
        // Privileged "new group" FAB, shown only when the user can create groups.
        if (state.canCreateGroup) {
            // onNewGroup defaults to a no-op, so the button does nothing unless a caller supplies
            // a handler.
            ChatFab(
                icon = Icons.Rounded.Add,
                onClick = onNewGroup,
                modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp),
                contentDescription = tr("chat.group.new_group", "New Group"),
            )
        }
    }

    // onPick mutes the captured group with the chosen untilMs and then closes the sheet.
    // Dismissing only closes it.
    mutingFor?.let { group ->
        MuteSheet(
            onDismiss = { mutingFor = null },
            onPick = { untilMs -> model.mute(group.chatGroupId, untilMs); mutingFor = null },
        )
    }
}

/** One group inbox row. */
@Composable
internal fun GroupRow(
    item: GroupChatItem,
    muted: Boolean,
    onClick: () -> Unit,
) {
    val c = MaterialTheme.extended
    val cs = MaterialTheme.colorScheme
    val unread = item.unreadCount > 0

    // A blank result removes the preview row further down and leaves only the unread badge, if
    // any.
    val body = chatPreviewText(item.lastMessageType, item.lastMessageText, "")

    // Palette picked by group id so each group keeps its colours.
    val avatarBrush = Brush.linearGradient(GroupPalette[(item.chatGroupId and 0x7FFFFFFF) % GroupPalette.size])

    // A leading "group" word is stripped from the name shown by the avatar.
    val strippedName = item.name.trim().replace(
        Regex("^(\u06af\u0631\u0648\u067e[\u06cc\u06ce\u06d5]?|group|\u0643\u0631\u0648\u0628|\u0645\u062c\u0645\u0648\u0639\u0629)\\s+", RegexOption.IGNORE_CASE),
        "",
    )

    InboxCard(onClick = onClick, highlighted = unread) {
        // Avatar + unread corner dot
        Box {
            ChatAvatar(
                resolveImageUrl(item.avatarUrl),
                strippedName.ifBlank { item.name },
                56.dp,
                avatarBrush,
            )
            // The dot is a 16 dp circle in the card colour, padded by 3 dp, with a primary circle
            // inside. This gives a 10 dp dot with a 3 dp ring.
            if (unread) {
                Box(
                    Modifier.align(Alignment.BottomEnd).size(16.dp).clip(CircleShape)
                        .background(c.cardElevated).padding(3.dp).clip(CircleShape).background(cs.primary),
                )
            }
        }

        Spacer(Modifier.width(12.dp))

        Column(Modifier.weight(1f)) {
            // Top row: name + time
            Row(verticalAlignment = Alignment.Top) {
                // The full name is shown here; only the avatar uses the stripped name. Bold weight
                // marks an unread group.
                Text(
                    text = item.name,
                    color = c.inkStrong,
                    fontSize = 16.sp,
                    fontWeight = if (unread) FontWeight.Bold else FontWeight.SemiBold,
                    lineHeight = 20.sp,
                    modifier = Modifier.weight(1f),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                Spacer(Modifier.width(8.dp))
                // Time becomes primary coloured when unread.
                Text(
                    text = chatListTime(item.lastMessageAt),
                    color = if (unread) cs.primary else c.inkHint,
                    fontSize = 12.sp,
                    fontWeight = if (unread) FontWeight.Bold else FontWeight.Normal,
                    modifier = Modifier.padding(top = 2.dp),
                )
            }

            Spacer(Modifier.height(4.dp))

            // Meta row: ADMIN capsule + members icon + count + [muted bell]
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The ADMIN capsule and its spacer are shown only for admins, so the members icon
                // moves left for other users.
                if (item.isAdmin) {
                    MiniCapsule(tr("chat.group.admin_badge", "ADMIN"), c.gold)
                    Spacer(Modifier.width(6.dp))
                }
                Icon(Icons.Rounded.Groups, null, Modifier.size(14.dp), tint = c.inkHint)
                Spacer(Modifier.width(3.dp))
                // tr receives memberCount as the format argument for the %d placeholder.
                Text(
                    tr("chat.group.members_count", "%d members", item.memberCount),
                    color = c.inkHint, fontSize = 12.sp,
                )
                // The muted flag comes from the caller, not from item.
                if (muted) {
                    Spacer(Modifier.width(8.dp))
                    Icon(
                        Icons.Rounded.NotificationsOff,
                        contentDescription = null,
                        modifier = Modifier.size(13.dp),
                        tint = c.inkHint,
                    )
                }
            }

            if (body.isNotBlank()) {
                Spacer(Modifier.height(4.dp))
                // Bottom row: preview + badge.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // `lastSenderName` gives the preview a "Name:" prefix; only its first two words are shown.
                    Text(
                        text = buildAnnotatedString {
                            // A blank or null sender adds no prefix. For example, "Ana Maria
                            // Lopez" gives "Ana Maria: " before the body.
                            item.lastSenderName?.takeIf { it.isNotBlank() }?.let { sender ->
                                val shortName = sender.trim().split(" ").take(2).joinToString(" ")
                                withStyle(
                                    SpanStyle(
                                        color = if (unread) c.inkStrong else c.inkMid,
                                        fontWeight = FontWeight.Bold,
                                    )
                                ) {
                                    append("$shortName: ")
                                }
                            }
                            append(body)
                        },
                        color = if (unread) c.inkMid else c.inkSub,
                        fontSize = 14.sp,
                        fontWeight = if (unread) FontWeight.SemiBold else FontWeight.Normal,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f),
                    )
                    // The badge sits beside the preview when there is a body. Without a body, the
                    // else branch below shows it on its own row.
                    if (unread) {
                        Spacer(Modifier.width(8.dp))
                        UnreadBadge(item.unreadCount)
                    }
                }
            } else if (unread) {
                Spacer(Modifier.height(4.dp))
                UnreadBadge(item.unreadCount)
            }
        }
    }
}

/** Cloud-off + the message + a Retry action pill. */
@Composable
internal fun ErrorState(message: String, onRetry: () -> Unit) {
    val c = MaterialTheme.extended
    // The column is centred and padded so the message wraps inside a fixed margin. The message is
    // cut to three lines.
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 50.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(Icons.Rounded.CloudOff, null, Modifier.size(40.dp), tint = c.inkHint)
        Spacer(Modifier.height(12.dp))
        Text(
            message,
            color = c.inkSub, fontSize = 13.sp,
            maxLines = 3, overflow = TextOverflow.Ellipsis,
        )
        Spacer(Modifier.height(14.dp))
        // The label key and the fallback are both "Retry". Tapping it calls onRetry and nothing
        // else.
        ChatActionPill(tr("Retry", "Retry"), MaterialTheme.colorScheme.primary, PillStyle.FILLED, onRetry)
    }
}

/**
 * The 8 avatar gradients, picked by group id so a group keeps its colour
 * across launches.
 */
private val GroupPalette: List<List<Color>> = listOf(
    listOf(Color(0xFF4F46E5), Color(0xFF7C3AED)), // indigo/violet
    listOf(Color(0xFF0EA5E9), Color(0xFF2563EB)), // sky/blue
    listOf(Color(0xFF10B981), Color(0xFF0D9488)), // emerald/teal
    listOf(Color(0xFFF59E0B), Color(0xFFEA580C)), // amber/orange
    listOf(Color(0xFFEC4899), Color(0xFFDB2777)), // pink
    listOf(Color(0xFF6366F1), Color(0xFF0EA5E9)), // indigo/sky
    listOf(Color(0xFF14B8A6), Color(0xFF22C55E)), // teal/green
    listOf(Color(0xFFEF4444), Color(0xFFF97316)), // red/orange
)
