/*
 * Renders the chat message composer as stateless Compose UI: the caller owns the draft, the
 * recording flag and elapsed seconds, and the reply and edit targets, and it receives every user
 * action through callbacks. ChatComposer picks one of two layouts on each recomposition: the
 * RecordingBar alone while recording, or else a column with an optional EditingBar or
 * ReplyPreviewBar above ComposerRow. Both top bars delegate to ComposerTopBar, and every round
 * action button in the row and the recording bar is drawn by ComposerCircle. Almost every click
 * handler plays a haptic before calling the caller's callback. The only side effect outside
 * composition is the view's keep-screen-on flag, which follows isRecording.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Reply
import androidx.compose.material.icons.automirrored.rounded.Send
import androidx.compose.material.icons.rounded.AttachFile
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.material.icons.rounded.SentimentSatisfiedAlt
import androidx.compose.material.icons.rounded.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/**
 * The message composer.
 *
 * Visual states stacked vertically:
 *  - **Editing / reply bar** (optional) — sits above the input row when
 *    [editingMessage] or [replyTo] is set; editing takes precedence.
 *  - **Recording bar** — replaces the whole composer while [isRecording]
 *    is true. Pulsing red dot, timer, Cancel + Stop.
 *  - **Input row** (default) — attach (optional), pill text field with an
 *    emoji toggle, send/mic morph. The right-most slot animates between
 *    a mic button (when draft is empty) and a green send button (when
 *    draft has text), with a [scaleIn] + [fadeIn] spring.
 *
 * Visual decisions:
 *  - 23-dp corner radius on the pill
 *  - 46-dp circular action buttons
 *  - TG green for Send and for the recording banner's Stop button
 *  - Reply / edit bars use the extended card colour + 14-dp corner.
 */
@Composable
fun ChatComposer(
    draft: String,
    onDraftChange: (String) -> Unit,
    onSend: () -> Unit,
    onAttach: () -> Unit,
    onEmoji: () -> Unit,
    onMic: () -> Unit,
    isRecording: Boolean,
    recordingSeconds: Int,
    onCancelRecording: () -> Unit,
    onStopRecording: () -> Unit,
    /** While true, the send button is disabled. */
    sending: Boolean = false,
    /** When false, hides the attach button (it is also hidden while editing). */
    showAttach: Boolean = true,
    /** When false, the send button is shown even for an empty draft instead of the mic. */
    showMic: Boolean = true,
    modifier: Modifier = Modifier,
    /** When non-null, renders the reply bar above the input. */
    replyTo: UiReplyPreview? = null,
    onCancelReply: () -> Unit = {},
    /** When non-null, renders the editing-mode top bar instead of the reply bar. */
    editingMessage: UiMessage? = null,
    onCancelEdit: () -> Unit = {},
) {
    // Keep the screen awake while recording.
    val view = androidx.compose.ui.platform.LocalView.current
    // The effect is declared before the recording branch, so it stays in composition in both
    // layouts. Because it is keyed on isRecording, each flip disposes the old effect, which clears
    // the flag, and then sets the flag to the new value. Leaving composition also clears it, so
    // the screen is not held on after the composer goes away.
    androidx.compose.runtime.DisposableEffect(isRecording) {
        view.keepScreenOn = isRecording
        onDispose { view.keepScreenOn = false }
    }

    // This is an early return. While recording, no draft field, reply bar or edit bar is composed
    // at all, and the caller's modifier goes to RecordingBar instead of the column.
    if (isRecording) {
        RecordingBar(
            seconds = recordingSeconds,
            onCancel = onCancelRecording,
            onStop = onStopRecording,
            modifier = modifier,
        )
        return
    }

    // isEditing drives three things further down: it hides attach, it forces the send slot, and it
    // swaps the send arrow for a check.
    val haptics = rememberChatHaptics()
    val isEditing = editingMessage != null

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Editing and reply are mutually exclusive states in the UI; editing
        // takes precedence.
        if (editingMessage != null) {
            // Each cancel tap plays the haptic and then only reports the request. Clearing
            // editingMessage or replyTo is left to the caller, so the bar stays visible until the
            // caller passes null.
            EditingBar(editingMessage, onCancel = { haptics.tap(); onCancelEdit() })
        } else if (replyTo != null) {
            ReplyPreviewBar(replyTo, onCancel = { haptics.tap(); onCancelReply() })
        }

        // showAttach is ANDed with !isEditing, so a caller passing showAttach = true still gets no
        // attach button during an edit.
        ComposerRow(
            draft = draft,
            onDraftChange = onDraftChange,
            onSend = onSend,
            onAttach = onAttach,
            onEmoji = onEmoji,
            onMic = onMic,
            sending = sending,
            showAttach = showAttach && !isEditing,
            showMic = showMic,
            isEditing = isEditing,
        )
    }
}

/**
 * Items are bottom-aligned, so the side buttons stay level with the last line as the field grows
 * up to five lines.
 */
@Composable
private fun ComposerRow(
    draft: String,
    onDraftChange: (String) -> Unit,
    onSend: () -> Unit,
    onAttach: () -> Unit,
    onEmoji: () -> Unit,
    onMic: () -> Unit,
    sending: Boolean,
    showAttach: Boolean,
    showMic: Boolean,
    isEditing: Boolean,
) {
    val ext = MaterialTheme.extended
    val haptics = rememberChatHaptics()
    // This uses isNotBlank, not isNotEmpty. A draft of only spaces or newlines counts as having no
    // text, so it shows the mic and cannot be sent. The placeholder below uses isEmpty, so such a
    // draft hides the placeholder but still cannot be sent.
    val hasText = draft.isNotBlank()

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, end = 8.dp, top = 6.dp, bottom = 8.dp),
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (showAttach) {
            ComposerCircle(
                background = ext.cardElevated,
                onClick = { haptics.tap(); onAttach() },
            ) {
                Icon(Icons.Rounded.AttachFile, tr("m2.7193518e", "Attach"), modifier = Modifier.size(19.dp), tint = ext.inkMid)
            }
        }

        // Pill text field (fully rounded).
        Row(
            modifier = Modifier
                .weight(1f)
                .shadow(5.dp, RoundedCornerShape(23.dp))
                .clip(RoundedCornerShape(23.dp))
                .background(ext.cardElevated)
                .heightIn(min = 46.dp)
                .padding(start = 16.dp, end = 10.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            // The field is fully controlled: it displays draft and reports each edit through
            // onDraftChange, so typed text appears only once the caller feeds the new draft back
            // in.
            BasicTextField(
                value = draft,
                onValueChange = onDraftChange,
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 12.dp),
                textStyle = TextStyle(
                    color = ext.inkStrong,
                    fontSize = 17.sp,
                    lineHeight = 22.sp,
                ),
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
                maxLines = 5,
                cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
                decorationBox = { inner ->
                    Box(contentAlignment = Alignment.TopStart) {
                        // The placeholder shares the TopStart box with inner(), so it sits where
                        // the first character will go and disappears as soon as the draft is
                        // non-empty.
                        if (draft.isEmpty()) {
                            Text(
                                tr("chat.composer.message_placeholder", "Message…"),
                                color = ext.inkHint,
                                fontSize = 17.sp,
                            )
                        }
                        inner()
                    }
                },
            )

            // Emoji toggle.
            Box(
                modifier = Modifier
                    .padding(bottom = 11.dp)
                    .size(24.dp)
                    .clip(CircleShape)
                    .clickable { haptics.tap(); onEmoji() },
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Rounded.SentimentSatisfiedAlt, tr("m.68305e25", "Emoji"), modifier = Modifier.size(19.dp), tint = ext.inkHint)
            }
        }

        // Send / Mic morph. Editing always shows the send slot so an
        // in-progress edit can never degrade back to a mic.
        val showSend = hasText || !showMic || isEditing
        // The entering button springs up from scale 0 with damping 0.7, so it overshoots slightly,
        // while the leaving one shrinks and fades over 120 ms. The two overlap rather than
        // swapping abruptly.
        AnimatedContent(
            targetState = showSend,
            transitionSpec = {
                (
                    scaleIn(animationSpec = spring(dampingRatio = 0.7f, stiffness = 500f), initialScale = 0f) +
                        fadeIn()
                ) togetherWith (
                    scaleOut(animationSpec = tween(120), targetScale = 0f) +
                        fadeOut(animationSpec = tween(120))
                )
            },
            label = "sendMic",
        ) { send ->
            if (send) {
                // enabled needs both real text and no send in flight. A blank draft or an emptied
                // edit therefore still shows this slot, but dimmed and not clickable.
                ComposerCircle(
                    background = ChatTokens.tgGreen,
                    onClick = { haptics.tap(); onSend() },
                    shadowColor = ChatTokens.tgGreen,
                    enabled = hasText && !sending,
                ) {
                    // While editing, the check icon replaces the arrow. No content description is
                    // given here, nor on the mic.
                    Icon(
                        if (isEditing) Icons.Rounded.Check else Icons.AutoMirrored.Rounded.Send,
                        contentDescription = null,
                        modifier = Modifier.size(19.dp),
                        tint = Color.White,
                    )
                }
            } else {
                ComposerCircle(
                    background = ext.cardElevated,
                    onClick = { haptics.tap(); onMic() },
                ) {
                    Icon(Icons.Rounded.Mic, contentDescription = null, modifier = Modifier.size(19.dp), tint = ext.inkMid)
                }
            }
        }
    }
}

/**
 * Builds the two lines for ComposerTopBar. A null or blank reply text falls back to mediaTypeLabel
 * for the attachment type, passing the localised "File" string as its default. A null or blank
 * sender becomes the localised "Someone" and is inserted into the title's %s.
 */
@Composable
fun ReplyPreviewBar(
    reply: UiReplyPreview,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val primary = MaterialTheme.colorScheme.primary
    val text = reply.text?.takeIf { it.isNotBlank() }
        ?: mediaTypeLabel(reply.attachmentType, tr("chat.attach.file", "File"))
    val sender = reply.senderName?.takeIf { it.isNotBlank() } ?: tr("common.someone", "Someone")
    ComposerTopBar(
        icon = Icons.AutoMirrored.Rounded.Reply,
        tint = primary,
        title = tr("chat.composer.reply_to", "Reply to %s", sender),
        subtitle = text,
        onCancel = onCancel,
        modifier = modifier,
    )
}

/**
 * The subtitle is the message text, or an empty string when the message has none. Unlike the reply
 * bar, a text-less message gets no attachment label, so the second line stays blank.
 */
@Composable
fun EditingBar(
    message: UiMessage,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val t = MaterialTheme.colorScheme.primary
    ComposerTopBar(
        icon = Icons.Rounded.Edit,
        tint = t,
        title = tr("chat.composer.editing", "Editing message"),
        subtitle = message.text ?: "",
        onCancel = onCancel,
        modifier = modifier,
    )
}

/**
 * Shared "what this turn is about" bar used by both [EditingBar]
 * (edit mode) and [ReplyPreviewBar] (reply mode): a floating, rounded card
 * so the two modes read as the same control with a different icon and label.
 */
@Composable
private fun ComposerTopBar(
    icon: ImageVector,
    tint: androidx.compose.ui.graphics.Color,
    title: String,
    subtitle: String,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The outer padding comes before shadow and clip, so the 8-dp margins sit outside both the
    // card and its shadow. The last padding is the card's inner spacing.
    val ext = MaterialTheme.extended
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 8.dp, end = 8.dp, top = 6.dp)
            .shadow(3.dp, RoundedCornerShape(14.dp))
            .clip(RoundedCornerShape(14.dp))
            .background(ext.cardElevated)
            .padding(start = 10.dp, end = 2.dp, top = 6.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = tint)
        Spacer(Modifier.width(10.dp))
        // Accent rule in the tint colour.
        Box(
            Modifier
                .height(32.dp)
                .width(3.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(tint),
        )
        Spacer(Modifier.width(8.dp))
        // weight(1f) gives the text column whatever space the icon, accent rule and close button
        // leave. Single-line ellipsis keeps long titles or subtitles from growing the bar.
        Column(Modifier.weight(1f)) {
            Text(
                title,
                color = tint,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
            )
            Text(
                subtitle,
                color = ext.inkSub,
                fontSize = 13.sp,
                maxLines = 1,
                overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
            )
        }
        // No haptic is added here. The two callers in this file pass an onCancel that already
        // plays one.
        RoundIconButton(
            icon = Icons.Rounded.Close,
            onClick = onCancel,
            tint = ext.inkMid,
            contentDescription = tr("Cancel", "Cancel"),
        )
    }
}

// ── Internal: 46-dp circular composer button ─────────────────────────────────────────

@Composable
private fun ComposerCircle(
    background: androidx.compose.ui.graphics.Color,
    onClick: () -> Unit,
    shadowColor: androidx.compose.ui.graphics.Color = Color.Black,
    enabled: Boolean = true,
    content: @Composable () -> Unit,
) {
    // Shadow is applied before clip, so it stays visible outside the circle. Alpha comes after
    // background, so the disabled 0.6 dims the icon while the fill keeps its colour. Clickable
    // comes last, inside the clip, so its ripple is round. Shadow colours are the given colour at
    // 40% opacity: green buttons glow green, and the others default to black.
    Box(
        modifier = Modifier
            .size(46.dp)
            .shadow(elevation = 5.dp, shape = CircleShape, ambientColor = shadowColor.copy(alpha = 0.40f), spotColor = shadowColor.copy(alpha = 0.40f))
            .clip(CircleShape)
            .background(background)
            .alpha(if (enabled) 1f else 0.6f)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

// ── Recording bar ────────────────────────────────────────────────────────────────────

@Composable
fun RecordingBar(
    seconds: Int,
    onCancel: () -> Unit,
    onStop: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val ext = MaterialTheme.extended
    val haptics = rememberChatHaptics()
    // The transition runs only while RecordingBar is in composition and is discarded with it when
    // recording ends.
    val infinite = rememberInfiniteTransition(label = "rec")
    // The alpha ping-pongs 0.4 → 1 → 0.4 at 800 ms each way, so one full pulse of the dot lasts
    // 1.6 s.
    val alpha by infinite.animateFloat(
        initialValue = 0.4f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(animation = tween(800), repeatMode = RepeatMode.Reverse),
        label = "dot",
    )
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 8.dp, end = 8.dp, top = 6.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Cancel (X), circular like the send/mic buttons.
        ComposerCircle(
            background = ext.cardElevated,
            onClick = { haptics.tap(); onCancel() },
        ) {
            Icon(Icons.Rounded.Close, null, modifier = Modifier.size(19.dp), tint = MaterialTheme.extended.inkMid)
        }

        // Pulsing dot + timer
        Row(
            modifier = Modifier
                .weight(1f)
                .shadow(5.dp, RoundedCornerShape(23.dp))
                .clip(RoundedCornerShape(23.dp))
                .background(ext.cardElevated)
                .heightIn(min = 46.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(10.dp)
                    .alpha(alpha)
                    .clip(CircleShape)
                    .background(ChatTokens.danger),
            )
            Spacer(Modifier.width(10.dp))
            // formatRecording receives the raw seconds count. The monospace font keeps every digit
            // the same width, so the "Recording…" label beside it does not shift as the timer
            // ticks.
            Text(
                formatRecording(seconds),
                color = ext.inkStrong,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily.Monospace,
            )
            Spacer(Modifier.width(10.dp))
            Text(tr("chat.composer.recording", "Recording…"), color = ext.inkSub, fontSize = 12.sp)
        }

        // Circular green Stop.
        ComposerCircle(
            background = ChatTokens.tgGreen,
            onClick = { haptics.success(); onStop() },
            shadowColor = ChatTokens.tgGreen,
        ) {
            Icon(Icons.Rounded.Stop, null, modifier = Modifier.size(19.dp), tint = Color.White)
        }
    }
}
