/*
 * Draws one chat message as a bubble, aligned to the sender's side, with optional controls driven
 * by BubbleActions. ChatBubble picks the long-press handler, wraps everything in
 * SelectableMessageRow and chooses colours and corner shape by whether the message is the user's
 * own. It then stacks the name, reply quote, attachments or deleted notice, translation, upload
 * bar and Footer, and puts reactions below the bubble. AttachmentContent draws each attachment
 * according to its type, and Footer shows pin, edited mark, time and send state. A nullable action
 * that is null hides or disables its control.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material.icons.rounded.DoneAll
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material.icons.rounded.InsertDriveFile
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.PlayCircle
import androidx.compose.material.icons.rounded.PushPin
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ralvavik.school.localization.tr

/**
 * One chat message: sender name, reply quote, attachments, text (+ translation), time and send
 * status, upload progress, reactions. Long press opens the room's actions for the message
 * ([onLongPress], else [BubbleActions.onLongPress]); while [selecting], a tap toggles [selected].
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChatBubble(
    message: UiMessage,
    audio: AudioUiState,
    actions: BubbleActions,
    showName: Boolean = false,
    grouped: Boolean = false,
    modifier: Modifier = Modifier,
    highlighted: Boolean = false,
    highlightColor: Color = Color.Transparent,
    selecting: Boolean = false,
    selected: Boolean = false,
    onToggleSelect: () -> Unit = {},
    onLongPress: (() -> Unit)? = null,
) {
    // An explicit onLongPress wins; otherwise actions.onLongPress is bound to this message. When
    // both are null, longPress is null and the bubble gets no long-click action.
    val longPress = onLongPress ?: actions.onLongPress?.let { { it(message) } }
    // The whole bubble is the content of SelectableMessageRow, which receives the selection flags,
    // whether this message can be selected, and onToggleSelect.
    SelectableMessageRow(selecting, message.isSelectable(), selected, false, onToggleSelect) {
    val mine = message.mine
    val scheme = MaterialTheme.colorScheme
    // Own messages use the primary container colours and others the surface-variant colours;
    // content is the matching on-colour, so text and icons contrast with their background.
    val background = if (mine) scheme.primaryContainer else scheme.surfaceVariant
    val content = if (mine) scheme.onPrimaryContainer else scheme.onSurfaceVariant
    // A grouped message sits under the previous one of the same sender, so its top corner stays
    // round on both sides.
    val shape = RoundedCornerShape(
        topStart = if (!mine && !grouped) 4.dp else 16.dp,
        topEnd = if (mine && !grouped) 4.dp else 16.dp,
        bottomStart = 16.dp,
        bottomEnd = 16.dp,
    )
    // The outer column fills the width so its End or Start alignment can push the bubble to one
    // side, and the highlight colour covers the full row, not just the bubble.
    Column(
        modifier = modifier.fillMaxWidth().background(if (highlighted) highlightColor else Color.Transparent),
        horizontalAlignment = if (mine) Alignment.End else Alignment.Start,
    ) {
        // Modifiers apply outer to inner: the bubble is capped at 300dp, clipped before its
        // background and click handling so both follow the rounded shape, and padded last so the
        // touch area includes the padding.
        Column(
            modifier = Modifier
                .widthIn(max = 300.dp)
                .clip(shape)
                .background(background)
                .combinedClickable(
                    onClick = {},
                    onLongClick = longPress,
                )
                .padding(horizontal = 10.dp, vertical = 6.dp),
        ) {
            // The sender name appears only when requested, only on other people's messages, and
            // only when it is non-blank.
            if (showName && !mine && !message.senderName.isNullOrBlank()) {
                Text(
                    message.senderName,
                    color = scheme.primary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            // The quote's tap scrolls to reply.id only when onScrollToReply is set; otherwise the
            // quote gets a null onClick.
            message.replyTo?.let { reply ->
                ReplyQuoteBlock(
                    reply = reply,
                    isMine = mine,
                    onClick = actions.onScrollToReply?.let { scroll -> { scroll(reply.id) } },
                )
                Spacer(Modifier.size(4.dp))
            }
            // A deleted message shows only the italic notice in place of attachments, text and
            // translation; the upload bar, footer and reactions are still drawn.
            if (message.isDeleted) {
                Text(
                    tr("chat.deleted", "Message deleted"),
                    color = content.copy(alpha = 0.6f),
                    fontStyle = FontStyle.Italic,
                    fontSize = 14.sp,
                )
            } else {
                // Every attachment is followed by a 4dp gap, including the last one before the
                // text.
                message.attachments.forEach { att ->
                    AttachmentContent(att, message, audio, actions, content)
                    Spacer(Modifier.size(4.dp))
                }
                // hasText decides whether text is shown; orEmpty only satisfies the nullable type.
                if (message.hasText) {
                    Text(message.text.orEmpty(), color = content, fontSize = 15.sp)
                }
                // The translating hint and a finished translation are checked separately, so both
                // appear if both are set.
                if (message.translating) {
                    Text(tr("chat.translating", "Translating…"), color = content.copy(alpha = 0.6f), fontSize = 12.sp)
                }
                // Tapping the translation calls onHideTranslation when it is set; otherwise the
                // tap does nothing.
                message.translation?.let {
                    Text(
                        it,
                        color = content.copy(alpha = 0.85f),
                        fontStyle = FontStyle.Italic,
                        fontSize = 14.sp,
                        modifier = Modifier.clickable { actions.onHideTranslation?.invoke(message) },
                    )
                }
            }
            // Progress is clamped to 0..1, so 1.3 draws as full and -0.2 as empty; the cancel
            // button appears only when onCancelUpload is set.
            message.uploadProgress?.let { p ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    LinearProgressIndicator(
                        progress = { p.coerceIn(0f, 1f) },
                        modifier = Modifier.width(160.dp),
                    )
                    actions.onCancelUpload?.let { cancel ->
                        IconButton({ cancel(message) }, Modifier.size(28.dp)) {
                            Icon(Icons.Rounded.Close, tr("common.cancel", "Cancel"), tint = content)
                        }
                    }
                }
            }
            // The footer sits inside the bubble, after everything else, so it shares the bubble's
            // background and content colour.
            Footer(message, content, actions)
        }
        // Reactions sit outside the bubble column, under it, and follow the outer column's
        // alignment to the sender's side.
        ReactionsRow(
            reactions = message.reactions,
            isMine = mine,
            onReact = actions.onReact?.let { react -> { emoji: String -> react(message, emoji) } },
        )
    }
    }
}

/**
 * Status icons appear only on the user's own messages; the discard link checks isFailed on its
 * own.
 */
@Composable
private fun Footer(message: UiMessage, content: Color, actions: BubbleActions) {
    Row(
        modifier = Modifier.padding(top = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // The pin icon comes first, at 12dp, in the same faded content colour as the time.
        if (message.pinned) Icon(Icons.Rounded.PushPin, null, Modifier.size(12.dp), tint = content.copy(alpha = 0.6f))
        // The edited mark is hidden on deleted messages even when isEdited is true.
        if (message.isEdited && !message.isDeleted) {
            Text(tr("chat.edited", "edited"), color = content.copy(alpha = 0.6f), fontSize = 11.sp)
        }
        // The time comes from chatTime applied to message.createdAt.
        Text(chatTime(message.createdAt), color = content.copy(alpha = 0.6f), fontSize = 11.sp)
        if (message.mine) {
            // Only READ and FAILED carry a content description; READ uses a fixed colour rather
            // than the faded content colour.
            when (message.status) {
                UiSendStatus.SENDING -> Icon(Icons.Rounded.Schedule, null, Modifier.size(14.dp), tint = content.copy(alpha = 0.6f))
                UiSendStatus.SENT -> Icon(Icons.Rounded.Done, null, Modifier.size(14.dp), tint = content.copy(alpha = 0.6f))
                UiSendStatus.READ -> Icon(Icons.Rounded.DoneAll, tr("chat.read", "Read"), Modifier.size(14.dp), tint = Color(0xFF34B7F1))
                // The FAILED icon is the retry control: tapping it calls onRetry, which
                // BubbleActions must supply because it is called without a null check.
                UiSendStatus.FAILED -> Icon(
                    Icons.Rounded.ErrorOutline,
                    tr("chat.retry", "Retry"),
                    Modifier.size(16.dp).clickable { actions.onRetry(message) },
                    tint = MaterialTheme.colorScheme.error,
                )
            }
        }
        // Checked outside the own-message branch, so the discard link depends only on isFailed and
        // on onDiscard being set.
        if (message.isFailed) {
            actions.onDiscard?.let { discard ->
                Text(
                    tr("chat.discard", "Discard"),
                    color = MaterialTheme.colorScheme.error,
                    fontSize = 11.sp,
                    modifier = Modifier.clickable { discard(message) },
                )
            }
        }
    }
}

/**
 * Open actions are disabled while the message is pending and always receive att.url, not the local
 * preview that may be on screen.
 */
@Composable
private fun AttachmentContent(
    att: UiAttachment,
    message: UiMessage,
    audio: AudioUiState,
    actions: BubbleActions,
    content: Color,
) {
    // A pending upload shows its local copy until the server url exists.
    val shown = att.localPreview ?: att.url
    // The branch picks how this attachment is drawn from its type, and only the audio branch reads
    // the shared audio state.
    when (att.type) {
        // Images are cropped into a 220dp square with 12dp corners.
        UiAttachmentType.IMAGE -> AsyncImage(
            model = shown,
            contentDescription = att.fileName,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .size(220.dp)
                .clip(RoundedCornerShape(12.dp))
                .clickable(enabled = !message.isPending) { actions.onOpenImage(att.url) },
        )
        // Video shows the cropped thumbnail on a black 220 by 160dp box with a play icon drawn
        // over it.
        UiAttachmentType.VIDEO -> Box(
            modifier = Modifier
                .size(220.dp, 160.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color.Black)
                .clickable(enabled = !message.isPending) { actions.onOpenVideo(att.url) },
            contentAlignment = Alignment.Center,
        ) {
            // matchParentSize makes the thumbnail follow the box's fixed size instead of setting
            // the box's size.
            AsyncImage(model = shown, contentDescription = att.fileName, contentScale = ContentScale.Crop, modifier = Modifier.matchParentSize())
            Icon(Icons.Rounded.PlayCircle, null, Modifier.size(48.dp), tint = Color.White)
        }
        // At most one attachment is live: the one whose key equals audio.nowPlayingKey.
        UiAttachmentType.AUDIO -> {
            val playing = audio.nowPlayingKey == att.key
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.widthIn(min = 200.dp)) {
                IconButton({ actions.onPlayAudio(att) }) {
                    // The pause icon shows only while this attachment plays and is not buffering;
                    // during buffering the play arrow shows.
                    Icon(
                        if (playing && !audio.buffering) Icons.Rounded.Pause else Icons.Rounded.PlayArrow,
                        null,
                        tint = content,
                    )
                }
                Column(Modifier.width(150.dp)) {
                    // The bar follows the player's progress only for the live attachment and stays
                    // at 0 for the others.
                    LinearProgressIndicator(
                        progress = { if (playing) audio.progress else 0f },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Row {
                        // The live attachment shows the player's position and the others their
                        // stored duration, or 0 without one; integer division keeps whole seconds,
                        // so 65400 ms becomes 65.
                        val ms = if (playing) audio.positionMs else (att.durationMs ?: 0)
                        Text(formatRecording(ms / 1000), color = content.copy(alpha = 0.7f), fontSize = 11.sp)
                        // The speed label appears only on the live attachment, as audio.speed
                        // followed by ×, and tapping it calls onCycleSpeed.
                        if (playing) {
                            Spacer(Modifier.weight(1f))
                            Text(
                                "${audio.speed}×",
                                color = content,
                                fontSize = 11.sp,
                                modifier = Modifier.clickable { actions.onCycleSpeed() },
                            )
                        }
                    }
                }
            }
        }
        // The file row is at least 44dp tall, and a missing file name falls back to the localized
        // "File" label.
        UiAttachmentType.FILE -> Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .heightIn(min = 44.dp)
                .clickable(enabled = !message.isPending) { actions.onOpenFile(att) },
        ) {
            Icon(Icons.Rounded.InsertDriveFile, null, tint = content)
            Spacer(Modifier.width(6.dp))
            Text(
                att.fileName ?: tr("chat.attach.file", "File"),
                color = content,
                fontSize = 14.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
