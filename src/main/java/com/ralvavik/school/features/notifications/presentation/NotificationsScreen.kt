/*
 * Renders the notifications inbox from the view model's state flow: a header with the unread count
 * and toolbar actions, then a spinner, error screen, empty state or a lazy list of rows. Each row
 * shows a category icon, a title with an optional merged count, an optional body and a relative
 * timestamp from formatNotifTime. Taps flow back through markRead and the onOpen callback, and the
 * view model's next emitted state redraws the list. Timestamps arrive as raw strings and are
 * parsed on each row composition against the device's default zone.
 */
package com.ralvavik.school.features.notifications.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Assignment
import androidx.compose.material.icons.rounded.Campaign
import androidx.compose.material.icons.rounded.ChatBubble
import androidx.compose.material.icons.rounded.DoneAll
import androidx.compose.material.icons.rounded.Event
import androidx.compose.material.icons.rounded.Group
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.SupportAgent
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.core.realtime.DeepLink
import com.ralvavik.school.features.notifications.data.NotificationItemDto
import com.ralvavik.school.localization.t
import com.ralvavik.school.ui.CachedDataHint
import com.ralvavik.school.ui.ErrorState
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

// The alerts inbox.
// An unread row gets a tinted background and a dot, a read row is the plain surface;
// merged rows show an aggregate "(N)" count. Tapping a row marks it read and, unless its
// deep link points back at the notifications list, routes to it.
// "Mark all read" and a settings cog are in the toolbar.
@Composable
fun NotificationsScreen(
    onBack: () -> Unit,
    onSettings: () -> Unit = {},
    onOpen: (DeepLink) -> Unit = {},
    model: NotificationsViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the screen on every emission, and every branch below reads this
    // one state snapshot, so the header and the list stay consistent.
    val state by model.state.collectAsState()
    val colors = MaterialTheme.colorScheme

    Column(Modifier.fillMaxSize().background(colors.background)) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, t("Back"), tint = colors.onSurface) }
            Spacer(Modifier.width(4.dp))
            Column(Modifier.weight(1f)) {
                Text(t("Notifications"), color = colors.onSurface, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                // The subtitle uses the view model's unreadCount rather than counting the loaded
                // items, and it is hidden entirely at zero.
                if (state.unreadCount > 0) {
                    Text("${state.unreadCount} ${t("unread")}", color = colors.onSurfaceVariant, fontSize = 12.sp)
                }
            }
            // This button appears only while at least one loaded item is unread, so its visibility
            // depends on the current list, not on unreadCount.
            if (state.items.any { !it.isRead }) {
                IconButton(onClick = { model.markAllRead() }) {
                    Icon(Icons.Rounded.DoneAll, contentDescription = t("Mark all read"), tint = colors.primary)
                }
            }
            IconButton(onClick = onSettings) {
                Icon(Icons.Rounded.Settings, contentDescription = t("Settings"), tint = colors.onSurfaceVariant)
            }
        }

        when {
            // Branch order matters: the spinner and the error screen replace content only while
            // nothing is loaded, so a refresh or a failure with items present keeps showing the
            // existing list.
            state.loading && state.items.isEmpty() -> {
                Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator(color = colors.primary) }
            }
            // The !! relies on the null check in this same condition.
            state.error != null && state.items.isEmpty() -> {
                ErrorState(message = state.error!!, onRetry = model::refresh)
            }
            // This is reached only when not loading and no error is set, so an empty list here
            // means the server returned none.
            state.items.isEmpty() -> EmptyState()
            else -> {
                // This modifier chain caps the list at 640dp and centres it, so on wide screens
                // rows do not stretch edge to edge.
                LazyColumn(
                    Modifier.fillMaxSize().wrapContentWidth().widthIn(max = 640.dp).fillMaxWidth().align(Alignment.CenterHorizontally),
                    contentPadding = PaddingValues(vertical = 6.dp),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    if (state.fromCache) {
                        // The hint gets a fixed string key so it stays distinct from the
                        // notification ids used as keys below.
                        item(key = "cached-hint") { CachedDataHint(state.updatedAt) }
                    }
                    // Keying by id keeps row identity across updates. LazyColumn requires these
                    // keys to be unique, so a duplicate id in state.items would fail at runtime.
                    // The click skips markRead for rows that are already read, so repeat taps send
                    // no extra calls.
                    items(state.items, key = { it.id }) { n ->
                        NotificationRow(
                            dto = n,
                            onClick = {
                                if (!n.isRead) model.markRead(n.id)
                                val link = n.toDeepLink()
                                if (link.type != "notifications") onOpen(link)
                            },
                        )
                    }
                }
            }
        }
    }
}

@Composable
internal fun NotificationRow(dto: NotificationItemDto, onClick: () -> Unit) {
    val colors = MaterialTheme.colorScheme
    // Unread rows get a light primary tint; read rows are the plain surface.
    val unreadTint = colors.primary.copy(alpha = 0.06f)
    Row(
        Modifier.fillMaxWidth()
            .background(if (dto.isRead) colors.surface else unreadTint)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Box(
            Modifier.size(42.dp).clip(CircleShape).background(colors.primary.copy(alpha = 0.12f)),
            contentAlignment = Alignment.Center,
        ) {
            // The icon is decorative (null description); the title text carries the meaning for
            // accessibility.
            Icon(iconFor(dto.category), contentDescription = null, tint = colors.primary, modifier = Modifier.size(20.dp))
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            // The count is added only for real merges: mergedCount 3 renders "Title (3)", while 0
            // or 1 leaves the title bare.
            val merged = if (dto.mergedCount > 1) " (${dto.mergedCount})" else ""
            Text(
                "${dto.title}$merged",
                color = colors.onSurface,
                fontSize = 14.sp,
                fontWeight = if (dto.isRead) FontWeight.Medium else FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A null or blank body skips both the text and its spacer, so the timestamp sits
            // directly under the title.
            dto.body?.takeIf { it.isNotBlank() }?.let {
                Spacer(Modifier.size(2.dp))
                Text(it, color = colors.onSurfaceVariant, fontSize = 12.5.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
            Spacer(Modifier.size(3.dp))
            Text(formatNotifTime(dto.createdAt), color = colors.onSurfaceVariant, fontSize = 11.sp)
        }
        // The trailing dot and its spacer exist only for unread rows, so read rows give the text
        // column that extra width.
        if (!dto.isRead) {
            Spacer(Modifier.width(8.dp))
            Box(Modifier.size(9.dp).clip(CircleShape).background(colors.primary).border(0.dp, colors.primary, CircleShape))
        }
    }
}

@Composable
private fun EmptyState() {
    val colors = MaterialTheme.colorScheme
    Column(
        Modifier.fillMaxSize().padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Box(
            Modifier.size(84.dp).clip(CircleShape).background(colors.primary.copy(alpha = 0.10f)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.Rounded.Notifications, contentDescription = null, tint = colors.primary.copy(alpha = 0.6f), modifier = Modifier.size(36.dp))
        }
        Spacer(Modifier.size(14.dp))
        Text(t("No notifications yet"), color = colors.onSurface, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.size(4.dp))
        Text(t("Your alerts will appear here."), color = colors.onSurfaceVariant, fontSize = 12.5.sp)
    }
}

/**
 * Any unrecognised or null category falls back to the generic bell icon instead of failing.
 */
private fun iconFor(category: String?): ImageVector = when (category) {
    "announcement" -> Icons.Rounded.Campaign
    "group_message" -> Icons.Rounded.Group
    "class_message" -> Icons.Rounded.School
    "direct_message" -> Icons.Rounded.ChatBubble
    "weekly_report" -> Icons.Rounded.Assignment
    "exam_schedule" -> Icons.Rounded.Event
    "support_message" -> Icons.Rounded.SupportAgent
    else -> Icons.Rounded.Notifications
}

/**
 * The formatters are built once at file level and reused. They use the default locale, so the
 * am/pm markers and weekday and month names follow the device language.
 */
private val timeFmt = DateTimeFormatter.ofPattern("h:mm a")
private val dayFmt = DateTimeFormatter.ofPattern("EEE")
private val dateFmt = DateTimeFormatter.ofPattern("MMM d")

/** Relative label: time today, "Yesterday", weekday this week, else a short date. */
private fun formatNotifTime(raw: String?): String {
    // Null, blank and unparseable input all yield an empty label, so the row still renders with a
    // blank time line.
    if (raw.isNullOrBlank()) return ""
    val zone = ZoneId.systemDefault()
    // This first tries an ISO string with an offset or a Z suffix. If that throws, it retries as a
    // local date-time with no offset, read in the device zone. Only when both fail does getOrNull
    // produce null and the function return "".
    val instant: Instant = runCatching { OffsetDateTime.parse(raw).toInstant() }
        .recoverCatching { LocalDateTime.parse(raw).atZone(zone).toInstant() }
        .getOrNull()
        ?: return ""
    // Converting to the device zone makes the today and yesterday checks compare local calendar
    // days, not UTC days.
    val date = instant.atZone(zone)
    val today = LocalDate.now(zone)
    return when {
        // For example, 14:05 today shows as "2:05 PM".
        date.toLocalDate() == today -> timeFmt.format(date)
        date.toLocalDate() == today.minusDays(1) -> "Yesterday"
        // isAfter is strict, so 2 to 6 days back show a weekday name, while exactly 7 days back
        // falls through to "MMM d". A future-dated timestamp not falling today also passes this
        // check and shows a weekday.
        date.toLocalDate().isAfter(today.minusDays(7)) -> dayFmt.format(date)
        else -> dateFmt.format(date)
    }
}
