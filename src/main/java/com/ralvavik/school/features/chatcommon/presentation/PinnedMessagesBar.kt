package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.FormatListBulleted
import androidx.compose.material.icons.rounded.PushPin
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.ui.theme.extended

/** A short preview line for a pinned message — its text, or a media label for attachments. */
fun pinnedPreviewText(m: UiMessage, fallbackFile: String = "File"): String =
    m.text?.takeIf { it.isNotBlank() }
        ?: mediaTypeLabel(m.attachments.firstOrNull()?.type, fallbackFile)

/**
 * Pinned-messages strip: an accent rail + pin icon, the current pin's title and preview, and
 * buttons to open the list of all pins and (when [onUnpin] is given) to unpin the current one.
 * [index] selects which pin to show (clamped to the list); tapping the strip reports it via [onTap].
 * Renders nothing when [pins] is empty.
 */
@Composable
fun PinnedMessagesBar(
    pins: List<UiMessage>,
    index: Int,
    onTap: (UiMessage) -> Unit,
    onOpenList: () -> Unit,
    onUnpin: ((UiMessage) -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // Returning here is required, not just cosmetic: with no pins, lastIndex is -1 and coerceIn(0,
    // -1) below would throw IllegalArgumentException.
    if (pins.isEmpty()) return
    val extended = MaterialTheme.extended
    val primary = MaterialTheme.colorScheme.primary
    val haptics = rememberChatHaptics()
    // An out-of-range index is clamped rather than rejected, e.g. index 7 with 3 pins shows the
    // third pin. Everything below uses this clamped value.
    val safeIndex = index.coerceIn(0, pins.lastIndex)
    val current = pins[safeIndex]
    // Resolved once here and passed as the fallback label for attachment-only pins that have no
    // text.
    val fileLabel = com.ralvavik.school.localization.tr("chat.attach.file", "File")

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .background(extended.cardElevated.copy(alpha = 0.94f))
                .clickable {
                    haptics.tap()
                    // Reports the clamped pin that is on screen, not the raw index passed in.
                    onTap(current)
                }
                .padding(start = 12.dp, top = 6.dp, end = 2.dp, bottom = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Rail of stacked segments on the start edge, one per pin (capped at 4), with the
            // active one highlighted. With more pins than segments, the highlighted segment is
            // chosen proportionally to the current position.
            val railCount = pins.size.coerceAtMost(4)
            val railTotalHeight = 32.dp
            val railGap = 2.dp
            // The segments plus their gaps always fill exactly 32dp, e.g. 4 pins give (32 - 3 * 2)
            // / 4 = 6.5dp each, and a single pin gets the whole 32dp.
            val railSegmentHeight = (railTotalHeight - railGap * (railCount - 1)) / railCount
            // Integer division maps the position onto the segments, e.g. 10 pins at index 7 gives
            // 7 * 4 / 10 = 2. The largest result, (size - 1) * 4 / size, stays below 4, so the
            // clamp is only a guard.
            val railHighlight = if (pins.size <= railCount) safeIndex
                else (safeIndex * railCount / pins.size).coerceIn(0, railCount - 1)
            Column(
                Modifier.width(3.dp).height(railTotalHeight),
                verticalArrangement = Arrangement.spacedBy(railGap),
                horizontalAlignment = Alignment.Start
            ) {
                for (i in 0 until railCount) {
                    Box(
                        Modifier.width(3.dp).height(railSegmentHeight)
                            .clip(RoundedCornerShape(2.dp))
                            .background(if (i == railHighlight) primary else primary.copy(alpha = 0.3f))
                    )
                }
            }
            Spacer(Modifier.width(10.dp))
            Icon(Icons.Rounded.PushPin, null, Modifier.size(16.dp), tint = primary)
            Spacer(Modifier.width(8.dp))
            Column(
                Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val title = if (pins.size > 1)
                    // The title counts from 1, e.g. safeIndex 0 of 3 pins reads "#1 of 3".
                    com.ralvavik.school.localization.tr("chat.pinned.n_of_m", "Pinned message #%s of %s", safeIndex + 1, pins.size)
                else com.ralvavik.school.localization.tr("chat.pinned.title", "Pinned message")
                Text(
                    title,
                    color = primary,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                )
                Text(
                    pinnedPreviewText(current, fileLabel),
                    color = extended.inkStrong,
                    fontSize = 13.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            // Opens the list of every pinned message; only shown when there is more than one.
            if (pins.size > 1) {
                RoundIconButton(
                    Icons.Rounded.FormatListBulleted, {
                        haptics.tap()
                        onOpenList()
                    }, extended.inkMid,
                    contentDescription = com.ralvavik.school.localization.tr("chat.pinned.list", "All pinned messages")
                )
            }
            if (onUnpin != null) {
                RoundIconButton(
                    Icons.Rounded.Close, {
                        haptics.tap()
                        // Reports the clamped pin that is on screen, so the caller needs no index
                        // bookkeeping.
                        onUnpin(current)
                    }, extended.inkMid,
                    contentDescription = com.ralvavik.school.localization.tr("chat.action.unpin", "Unpin")
                )
            }
        }
        // A 1dp divider separates the strip from the content below it.
        Box(
            Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(extended.glassBorder)
        )
    }
}
