/*
 * Draws the extras around a chat bubble: a reply quote placed above the message, a row of reaction
 * chips pulled up over the bubble's bottom edge by overlapTop, and the long-press row of quick
 * reactions. ReactionsRow and ReactionPicker mark the user's own reaction the same way, with
 * primary at 0.14 alpha. Each click handler in them fires a rememberChatHaptics feedback before
 * calling the caller's callback. QuickReactionPanel only forwards to ReactionPicker, passing the
 * current reaction as the selected emoji. User-facing strings go through tr with an English
 * fallback.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/** Default quick reactions for [ReactionPicker]. */
val QuickReactionEmojis = listOf("❤️", "👍", "😂", "😮", "😢", "🙏")

/**
 * Maximum content width inside a bubble's text/extras column.
 */
val BubbleInnerMaxWidth: androidx.compose.ui.unit.Dp = 250.dp

/**
 * Quote block rendered **above** the bubble content when the message is a
 * reply: left accent stripe, bold sender name, single-line preview.
 *
 * `inverted = true` flips to white accents on a dark tint.
 */
@Composable
fun ReplyQuoteBlock(
    reply: UiReplyPreview,
    isMine: Boolean,
    onClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    inverted: Boolean = false,
) {
    val ext = MaterialTheme.extended
    val primary = MaterialTheme.colorScheme.primary
    // Branch order matters: inverted wins over isMine, so an inverted quote on the user's own
    // message still gets a white accent rather than primary.
    val accent = when {
        inverted -> Color.White
        isMine -> primary
        else -> ChatTokens.tgGreen
    }
    // A null or blank text falls back to a label for the attachment type, with the localized
    // "File" as mediaTypeLabel's fallback argument, so media-only replies still show a one-line
    // preview.
    val previewText = reply.text?.takeIf { it.isNotBlank() }
        ?: mediaTypeLabel(reply.attachmentType, tr("chat.attach.file", "File"))
    // Blank names are treated like null, so the bold header line always has text.
    val senderName = reply.senderName?.takeIf { it.isNotBlank() }
        ?: tr("common.someone", "Someone")
    // Translucent tint of the accent; inverted quotes use a dark tint instead.
    val bg = when {
        inverted -> Color.Black.copy(alpha = 0.35f)
        else -> accent.copy(alpha = 0.10f)
    }
    // The click handler is added before height and padding, so the whole 44dp row, including the
    // 10dp end padding, responds to taps. With a null onClick the quote is not clickable at all.
    val rowModifier = modifier
        .clip(RoundedCornerShape(8.dp))
        .background(bg)
        .let { if (onClick != null) it.clickable(onClick = onClick) else it }
        .height(44.dp).padding(end = 10.dp)
    Row(
        modifier = rowModifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The 3dp by 36dp accent stripe sits vertically centred inside the 44dp row, leaving 4dp
        // above and below it.
        Box(
            modifier = Modifier
                .width(3.dp)
                .height(36.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(accent),
        )
        Spacer(Modifier.width(8.dp))
        // The two single-line texts ellipsize on their own, so the quote keeps its fixed 44dp
        // height however long the name or preview is.
        Column(modifier = Modifier.padding(vertical = 4.dp)) {
            Text(
                text = senderName,
                color = accent,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = previewText,
                color = if (inverted) Color.White.copy(alpha = 0.9f) else ext.inkSub,
                fontSize = 13.sp,
                lineHeight = 16.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * The reactions Row. Own reactions = accent-tinted chip with accent border;
 * others = elevated chip with glass border.
 */
@Composable
fun ReactionsRow(
    reactions: List<UiReaction>,
    isMine: Boolean,
    onReact: ((String) -> Unit)?,
    modifier: Modifier = Modifier,
    overlap: androidx.compose.ui.unit.Dp = 6.dp,
) {
    // Returns before any layout is emitted, so an empty list takes up no space and is not pulled
    // over the bubble.
    if (reactions.isEmpty()) return
    val ext = MaterialTheme.extended
    val primary = MaterialTheme.colorScheme.primary
    val haptics = rememberChatHaptics()
    // overlapTop is applied before the padding, so the whole row, padding included, shifts up by
    // overlap. The spacedBy alignment pushes chips to the end for the user's own messages and to
    // the start for others.
    Row(
        modifier = modifier
            .overlapTop(overlap)
            .padding(horizontal = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp, if (isMine) Alignment.End else Alignment.Start),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Entries with a zero or negative count are skipped, so only reactions that still have
        // senders render.
        reactions.filter { it.count > 0 }.forEach { r ->
            val isActive = r.mine
            val bg = if (isActive) primary.copy(alpha = 0.14f) else ext.cardElevated
            val border = if (isActive) primary else ext.glassBorder
            // Pill-shaped chip with a light shadow and a border.
            val chipModifier = Modifier
                .shadow(elevation = 1.dp, shape = RoundedCornerShape(50))
                .clip(RoundedCornerShape(50))
                .background(bg)
                .border(1.dp, border, RoundedCornerShape(50))
                .then(
                    if (onReact != null) Modifier.clickable {
                        // Haptics fire first, then the emoji is passed back. The callback decides
                        // whether this adds or removes the reaction.
                        haptics.selection()
                        onReact(r.emoji)
                    } else Modifier,
                )
            Row(
                modifier = chipModifier.padding(horizontal = 7.dp, vertical = 2.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(3.dp),
            ) {
                Text(
                    text = r.emoji,
                    fontSize = 13.sp, lineHeight = 16.sp,
                )
                // The count is hidden only when the user is the sole reactor. For example, count 1
                // and mine shows just the emoji, count 1 from someone else shows "1", and count 3
                // including mine shows "3" in primary.
                if (r.count > 1 || !r.mine) {
                    Text(
                        text = r.count.toString(),
                        color = if (r.mine) primary else ext.inkMid,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 14.sp,
                    )
                }
            }
        }
    }
}

/**
 * Offset the composable upward by [overlap] and shrink its measured height
 * by the same amount (at most its full height).
 */
fun Modifier.overlapTop(overlap: androidx.compose.ui.unit.Dp): Modifier = layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    // Unary minus binds after the call chain, so this is -(min(overlapPx, height)). For example,
    // 6dp at density 2 is 12px, and on a 40px row that gives y = -12. An overlap of 50px on that
    // row is capped at -40. A negative overlap yields a positive y instead.
    val y = -overlap.roundToPx().coerceAtMost(placeable.height)
    // The reported height shrinks by the same amount the content is shifted, so following content
    // moves up with it. In the 12px example, the row reports 28px while still drawing all 40px
    // starting 12px above its slot.
    layout(placeable.width, placeable.height + y) {
        placeable.placeRelative(0, y)
    }
}

/**
 * The long-press sheet's reaction row: [ReactionPicker] with my own reaction ([mine]) marked; "+"
 * opens the emoji picker. [onOpenEmojiGrid] and [showRecentPlaceholder] belong to a grid that this
 * row doesn't show.
 */
@Composable
fun QuickReactionPanel(
    mine: String?,
    emojis: List<String>,
    onReact: (String) -> Unit,
    onOpenEmojiPicker: () -> Unit,
    onOpenEmojiGrid: () -> Unit = {},
    showRecentPlaceholder: Boolean = false,
) {
    // The user's current reaction becomes the picker's selected emoji, and the "+" button opens
    // the full emoji picker. The row spans the full width with 8dp vertical padding.
    ReactionPicker(onPick = onReact, onMore = onOpenEmojiPicker, modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), selected = mine, emojis = emojis)
}

/**
 * Picker row of quick emojis plus a "+" button.
 *
 * The emoji equal to [selected] gets a primary-tinted circle.
 */
@Composable
fun ReactionPicker(
    onPick: (String) -> Unit,
    onMore: () -> Unit,
    modifier: Modifier = Modifier,
    selected: String? = null,
    emojis: List<String> = QuickReactionEmojis,
) {
    val ext = MaterialTheme.extended
    val primary = MaterialTheme.colorScheme.primary
    val haptics = rememberChatHaptics()
    Row(
        modifier = modifier.padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The emojis are spread with SpaceEvenly in a single Row with no scrolling, so a long list
        // is squeezed rather than scrolled.
        emojis.forEach { em ->
            // Accent-tint the chip whose emoji matches the selected one.
            val isActive = selected != null && em == selected
            val chipBg = if (isActive) primary.copy(alpha = 0.14f) else Color.Transparent
            // Each emoji gets a fixed 44dp circular touch target. Unselected chips have a
            // transparent background, so only the selected one shows a circle.
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .clip(androidx.compose.foundation.shape.CircleShape)
                    .background(chipBg)
                    .clickable {
                        // A selection haptic fires before onPick receives the emoji. Picking the
                        // already selected emoji still calls onPick with it.
                        haptics.selection()
                        onPick(em)
                    },
                contentAlignment = Alignment.Center,
            ) {
                Text(text = em, fontSize = 26.sp)
            }
        }
        // The "+" button is slightly smaller at 40dp and sits on a muted background. It fires a
        // tap haptic rather than a selection haptic before calling onMore.
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(androidx.compose.foundation.shape.CircleShape)
                .background(ext.cardMuted)
                .clickable { haptics.tap(); onMore() },
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                Icons.Rounded.Add,
                contentDescription = tr("m.68305e25", "Emoji"),
                modifier = Modifier.size(22.dp),
                tint = ext.inkMid,
            )
        }
    }
}
