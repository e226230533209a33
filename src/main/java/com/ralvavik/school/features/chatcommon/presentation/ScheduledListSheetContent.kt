/*
 * Renders the body of a sheet listing pending scheduled messages: a header with a title and close
 * button, then loading placeholders, an empty hint or a lazy list of rows. Each row shows the
 * message text, a time label built from sendAt and the caller's today/tomorrow strings, and the
 * repeat label, plus a cancel button. The sheet keeps no state of its own: the caller supplies
 * loading and items, and cancelling only passes the item to onCancel.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

/**
 * "Scheduled" browser — a list of pending scheduled messages with per-row
 * cancel.
 */
@Composable
internal fun ScheduledListSheetContent(
    colors: ExtendedColors,
    loading: Boolean,
    items: List<ScheduledItem>,
    today: String,
    tomorrow: String,
    primary: Color,
    haptics: ChatHaptics,
    onCancel: (ScheduledItem) -> Unit,
    onDismiss: () -> Unit,
) {
    // The 560dp height cap keeps a long list scrolling inside the sheet instead of stretching the
    // sheet.
    Column(
        Modifier
            .fillMaxWidth()
            .heightIn(max = 560.dp)
            .padding(bottom = 16.dp),
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Rounded.Schedule, null, Modifier.size(20.dp), tint = primary)
            Spacer(Modifier.width(8.dp))
            // weight(1f) gives the title all the width that is left, which keeps the close button
            // pinned at the end of the row.
            Text(
                tr("chat.schedule.list_title", "Scheduled messages"),
                color = colors.inkStrong,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f),
            )
            RoundIconButton(Icons.Rounded.Close, onDismiss, colors.inkMid)
        }
        HorizontalDivider(color = colors.glassBorder)
        when {
            // Skeleton rows appear only while loading with no items yet. During a reload with
            // items present, the list stays visible. When loading is false and the list is empty,
            // the empty state shows instead.
            loading && items.isEmpty() -> ChatSkeletonRows(count = 2, avatarSize = 36.dp)
            items.isEmpty() -> ChatEmptyState(
                icon = Icons.Rounded.Schedule,
                title = tr("chat.schedule.empty", "Nothing scheduled"),
                subtitle = tr("chat.schedule.empty_hint", "Long-press Send to schedule a message"),
            )
            else -> LazyColumn(Modifier.fillMaxWidth()) {
                // Keying by id keeps each row's identity stable when an item is cancelled and
                // removed. LazyColumn throws if two items share an id, so ids must be unique.
                items(items, key = { it.id }) { item ->
                    ScheduledItemRow(item, colors, haptics, onCancel, today, tomorrow, primary)
                }
            }
        }
    }
}

/** One scheduled message: its text, when it goes out and how often, and a cancel button. */
@Composable
private fun ScheduledItemRow(
    item: ScheduledItem,
    colors: ExtendedColors,
    haptics: ChatHaptics,
    onCancel: (ScheduledItem) -> Unit,
    today: String,
    tomorrow: String,
    primary: Color,
) {
    Row(
        Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp, top = 8.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Column(Modifier.weight(1f)) {
            // maxLines = 2 clips long messages so rows stay compact. There is no ellipsis.
            Text(item.text, color = colors.inkStrong, fontSize = 14.sp, maxLines = 2)
            // Joins the send-time label and the repeat label with a middle dot.
            Text(
                scheduleTimeLabel(item.sendAt, today, tomorrow) + " \u00b7 " + repeatLabel(item.repeat),
                color = primary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
            )
        }
        // The haptic tap fires before onCancel, so the user still gets feedback if the caller
        // removes the row at once.
        RoundIconButton(
            Icons.Rounded.Close,
            { haptics.tap(); onCancel(item) },
            ChatTokens.danger,
            contentDescription = tr("chat.schedule.cancel", "Cancel"),
        )
    }
}
