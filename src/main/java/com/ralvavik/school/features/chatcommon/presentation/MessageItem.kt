/*
 * Renders one chat list row: an optional date chip, an optional unread divider, a spacer and the
 * message bubble. The date chip, grouping, spacing and the bubble's two flags all come from
 * comparing the message with its neighbour and with the first unread id.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class MessageItem(
    private val items: List<UiMessage>,
    private val reversed: List<UiMessage>,
    private val unreadIndex: Int,
    private val firstUnreadId: Int?,
    private val today: String,
    private val yesterday: String,
    private val unreadCount: Int,
    private val bubble: @Composable (UiMessage, Boolean, Boolean) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        with(scope) {
            val msg = items[index]
            // Reads reversed, not items, at index + 1; past its end this is null, which forces a
            // date chip.
            val newer = reversed.getOrNull(index + 1)
            // A chip appears when there is no neighbour or the two timestamps fall on different
            // chat days.
            val showDate = newer == null || !sameChatDay(newer.createdAt, msg.createdAt)
            // Grouping is only checked within the same day, so a row showing a date chip is never
            // grouped.
            val grouped = !showDate && shouldGroup(newer, msg)
            // A negative unreadIndex disables the divider even when the id matches.
            val isFirstUnread = unreadIndex >= 0 && msg.id == firstUnreadId
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                if (showDate) DateChip(dateChipLabel(msg.createdAt, today, yesterday))
                if (isFirstUnread) UnreadDivider(unreadCount)
                // The first unread row breaks grouping: 2 dp only for grouped rows that are not
                // first unread, otherwise 6 dp.
                Spacer(Modifier.height(if (grouped && !isFirstUnread) 2.dp else 6.dp))
                // First flag is true for messages not marked mine that start a group or are first
                // unread; second repeats the tight-spacing condition.
                bubble(
                    msg,
                    !msg.mine && (!grouped || isFirstUnread),
                    grouped && !isFirstUnread,
                )
            }
        }
    }
}
