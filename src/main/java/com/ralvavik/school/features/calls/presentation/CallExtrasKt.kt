/*
 * Provides Compose pieces for the call screens: a minimize button, pills, a post-call star rating
 * card with reason chips, a hold-to-record voice message button, a reply bubble, and a bottom
 * reply sheet with quick replies, reminders and a composer. It also has signal bars, a status chip
 * and a card for a second incoming call. Each composable keeps only local UI state in remember,
 * such as chosen stars, picked chips, the recording flag and seconds, the sheet mode and the draft
 * text, and it hands results to the caller through callbacks. RatingCard and VoiceNoteButton call
 * onKeep on user interaction, and the recorder also calls it on each second of recording.
 * WaitingCard is built from PillButton, ReplySheet from SheetRow and SheetDivider, and labels come
 * from tr with English fallbacks.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.rounded.Call
import androidx.compose.material.icons.rounded.CallEnd
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.NotificationsActive
import androidx.compose.material.icons.rounded.PauseCircle
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Send
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material.icons.rounded.StarBorder
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.calls.call.CallInvite
import com.ralvavik.school.features.chatcommon.presentation.ChatAvatar
import com.ralvavik.school.features.classchat.presentation.AudioRecorder
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.callClock
import kotlinx.coroutines.delay
import java.io.File

/** Reason chips offered after a low rating: key to (translation key, fallback label). */
val RATING_CHIPS = listOf(
    "echo" to ("calls.rate.echo" to "Echo"),
    "cant_hear" to ("calls.rate.cant_hear" to "Couldn't hear"),
    "voice_cut" to ("calls.rate.voice_cut" to "Voice cut"),
    "dropped" to ("calls.rate.dropped" to "Call dropped"),
    "other" to ("calls.rate.other" to "Other"),
)

/**
 * A fixed 44dp circle with a translucent white fill, where the whole circle is the tap target. The
 * caller's modifier comes first in the chain, so any placement it adds lies outside the circle's
 * clip and click area.
 */
@Composable
fun MinimizeButton(onClick: () -> Unit, modifier: Modifier) {
    Box(
        modifier
            .size(44.dp)
            .clip(CircleShape)
            .background(Color.White.copy(alpha = 0.7f))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // Only this icon has a content description, so the translated "Minimize" text is the label
        // this button gets.
        Icon(
            Icons.Rounded.KeyboardArrowDown,
            contentDescription = tr("calls.minimize", "Minimize"),
            tint = CallColors.ink,
            modifier = Modifier.size(28.dp),
        )
    }
}

/**
 * A rounded pill with a white icon and a one-line label on a colour the caller picks. It is at
 * least 44dp tall, and its width comes from the caller's modifier, which WaitingCard uses to share
 * a row by weight.
 */
@Composable
fun PillButton(
    text: String,
    vector: ImageVector,
    color: Color,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // Order matters: clip comes before background and clickable, so the fill and the press area
    // both follow the 14dp corners. Padding comes last, so the inset lies inside the clickable
    // area.
    Row(
        modifier
            .heightIn(min = 44.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(color)
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        // The icon is decorative (null description), and the label carries the meaning.
        Icon(vector, contentDescription = null, tint = Color.White, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(5.dp))
        // A long label is cut to one line with an ellipsis instead of making the pill taller.
        Text(
            text, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis, maxLines = 1,
        )
    }
}

/** Pause-circle icon for the hold control. */
val holdIcon: ImageVector
    get() = Icons.Rounded.PauseCircle

/**
 * Post-call 1–5 star rating. Four or five stars go straight to [onRate]; one to three open
 * reason chips and a "Send" button. [onTouch] reports whether the card is being touched.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun RatingCard(
    isRated: Boolean,
    onRate: (Int, List<String>) -> Unit,
    onKeep: () -> Unit,
    text: String?,
    chips: List<Pair<String, String>>,
    onTouch: (Boolean) -> Unit,
) {
    val haptic = LocalHapticFeedback.current
    // 0 means no star is chosen yet, so no stars are filled and no reason chips show. A tap on a
    // star sets it to a value from 1 to 5.
    var selected by remember { mutableIntStateOf(0) }
    // Keys of the reason chips that are toggled on. It is a Set, so tapping a chip a second time
    // removes its key.
    var picked by remember { mutableStateOf(emptySet<String>()) }
    // The gesture coroutine and the dispose callback outlive recompositions, so they read onTouch
    // through this holder and always call the newest lambda.
    val currentOnTouch by rememberUpdatedState(onTouch)
    // If the card leaves composition while it is being touched, the release is never seen.
    // Reporting false here stops the caller from staying in a touched state.
    DisposableEffect(Unit) { onDispose { currentOnTouch(false) } }
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White)
            .pointerInput(isRated) {
                // pointerInput is keyed on isRated, so this block restarts once the rating is sent
                // and then reports no touches at all.
                if (isRated) return@pointerInput
                awaitEachGesture {
                    // requireUnconsumed = false lets a press on a star or chip still count as
                    // touching the card, even though their clickable consumes it.
                    awaitFirstDown(requireUnconsumed = false)
                    currentOnTouch(true)
                    // This returns on lift or on cancellation, and in both cases the card is then
                    // reported as not touched.
                    waitForUpOrCancellation()
                    currentOnTouch(false)
                }
            }
            .padding(14.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // After rating, only the thank-you line shows, so the stars, chips and Send button go
        // away.
        if (isRated) {
            Text(tr("calls.rate.thanks", "Thanks for rating"), color = CallColors.green, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        } else {
            // A title from the caller replaces the default question, and null falls back to the
            // translated default.
            Text(
                text = text ?: tr("calls.rate.title", "How was the call?"),
                color = CallColors.ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold,
            )
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                for (i in 1..5) {
                    // Stars up to the selected index are filled. For example, with selected = 3,
                    // stars 1–3 are filled amber and stars 4–5 are outlined.
                    val filled = i <= selected
                    val starIcon = if (filled) Icons.Rounded.Star else Icons.Rounded.StarBorder
                    val tint = if (filled) Color(0xFFF59E0B) else CallColors.sub.copy(alpha = 0.6f)
                    Icon(
                        starIcon,
                        contentDescription = tr("calls.rate.stars", "%s stars", i.toString()),
                        tint = tint,
                        modifier = Modifier
                            .size(40.dp)
                            .clip(CircleShape)
                            .clickable {
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                selected = i
                                // Four or five stars submit at once with no reasons, even if chips
                                // were picked before. One to three stars only call onKeep and keep
                                // the card open for chips and Send.
                                if (i >= 4) onRate(i, emptyList()) else onKeep()
                            }
                            .padding(4.dp),
                    )
                }
            }
            // Reasons show only for a nonzero low rating. With selected = 0 (nothing tapped) or
            // 4–5, nothing is shown below the stars.
            if (selected in 1..3) {
                // Low rating -> offer reason chips.
                Spacer(Modifier.height(8.dp))
                // Chips from the caller are used when the list is not empty. Otherwise the
                // built-in list is mapped to (key, translated label) pairs, with the English text
                // as fallback.
                val items = chips.ifEmpty { RATING_CHIPS.map { v -> v.first to tr(v.second.first, v.second.second) } }
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    for ((key, label) in items) {
                        // `on` is read during composition, and the click toggles against it. It
                        // stays current because each change to picked recomposes the chip.
                        val on = key in picked
                        Text(
                            label,
                            color = if (on) Color.White else CallColors.ink,
                            fontSize = 13.sp,
                            modifier = Modifier
                                .clip(RoundedCornerShape(14.dp))
                                .background(if (on) CallColors.blue else CallColors.sub.copy(alpha = 0.12f))
                                .clickable {
                                    // Each chip tap calls onKeep first, then toggles the key in or
                                    // out of picked.
                                    onKeep()
                                    picked = if (on) picked - key else picked + key
                                }
                                .padding(horizontal = 10.dp, vertical = 6.dp),
                        )
                    }
                }
                Spacer(Modifier.height(10.dp))
                // Send passes the current star count and the picked keys in the order of items,
                // not the order they were tapped. Picked keys missing from items are dropped. For
                // example, with picked = {dropped, echo} and the default list, the result is
                // [echo, dropped].
                Text(
                    tr("calls.rate.send", "Send"), color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold,
                    modifier = Modifier
                        .clip(RoundedCornerShape(16.dp))
                        .background(CallColors.blue)
                        .clickable { onRate(selected, items.filter { it.first in picked }.map { it.first }) }
                        .padding(horizontal = 26.dp, vertical = 9.dp),
                )
            }
        }
    }
}

/**
 * A hold-to-record voice message button with a 60-second cap. Pressing starts the AudioRecorder,
 * lifting the finger stops it and passes the file to onRecorded, and a cancelled press calls
 * cancel. Reaching 60 seconds stops the recording by itself. Once isSent is true, the button turns
 * green and ignores input.
 */
@Composable
fun VoiceNoteButton(peerName: String, onRecorded: (File) -> Unit, onKeep: () -> Unit, isSent: Boolean) {
    val context = LocalContext.current
    val haptic = LocalHapticFeedback.current
    // remember keeps one recorder across recompositions, so start, stop and cancel all reach the
    // same instance.
    val recorder = remember { AudioRecorder(context) }
    var recording by remember { mutableStateOf(false) }
    // Whole seconds of the current recording, reset and advanced only by the LaunchedEffect below,
    // and shown in the clock label.
    var seconds by remember { mutableIntStateOf(0) }
    val infinite = rememberInfiniteTransition(label = "rec")
    // Alpha swings between 0.35 and 1 over 700ms in each direction, and it is applied to the mic
    // icon only while recording.
    val pulse by infinite.animateFloat(0.35f, 1f, infiniteRepeatable(tween(700), RepeatMode.Reverse), label = "a")
    // Keyed on recording: setting it true starts a fresh timer, and setting it false cancels a
    // running loop, so an early release also stops the count.
    LaunchedEffect(recording) {
        if (!recording) return@LaunchedEffect
        seconds = 0
        // The loop ticks once per second and calls onKeep on each tick, so a recording lasts at
        // most about 60 seconds before the automatic stop below.
        while (seconds < 60) {
            delay(1_000)
            seconds++
            onKeep()
        }
        // Cap reached: stop and hand the clip over as if the button was released.
        val file = recorder.stop()
        // Clearing recording here is what the press handler checks after the finger lifts, so the
        // later release does not stop or cancel the recorder a second time.
        recording = false
        // If stop() returns null, onRecorded is not called.
        file?.let(onRecorded)
    }
    // Leaving composition while recording calls cancel instead of stop, so onRecorded never gets a
    // file for that clip.
    DisposableEffect(Unit) { onDispose { if (recording) recorder.cancel() } }

    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
        Box(
            Modifier
                .size(64.dp)
                .shadow(6.dp, CircleShape)
                .clip(CircleShape)
                .background(if (recording) CallColors.red else if (isSent) CallColors.green else CallColors.blue)
                .pointerInput(isSent) {
                    // Keyed on isSent: once the message is sent, the gesture block restarts and
                    // returns at once, so later presses do nothing.
                    if (isSent) return@pointerInput
                    // Hold to record, release to send.
                    detectTapGestures(onPress = {
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        onKeep()
                        recorder.start()
                        recording = true
                        val released = tryAwaitRelease()
                        if (recording) {
                            // tryAwaitRelease is true for a normal lift and false when the gesture
                            // is cancelled, and only a lift delivers the clip. If the 60-second
                            // cap already fired, recording is false and this whole branch is
                            // skipped.
                            recording = false
                            // As on the timer path, a null from stop() means onRecorded is not
                            // called.
                            if (released) recorder.stop()?.let(onRecorded) else recorder.cancel()
                        }
                    })
                },
            contentAlignment = Alignment.Center,
        ) {
            // While recording, the mic pulses through the animated alpha. Otherwise it is fully
            // opaque.
            Icon(Icons.Filled.Mic, contentDescription = null, tint = Color.White, modifier = Modifier.size(28.dp).alpha(if (recording) pulse else 1f))
        }
        Spacer(Modifier.height(8.dp))
        // Sent takes priority over recording. When sent, the confirmation with the peer name
        // shows. While recording, the elapsed time shows against the 60-second limit. Otherwise,
        // the invitation to leave a message shows.
        val label = when {
            isSent -> tr("calls.voice.sent", "Voice message sent to %s", peerName)
            recording -> "${callClock(seconds)} / ${callClock(60)}"
            else -> tr("calls.voice.leave", "Leave a voice message")
        }
        Text(label, color = if (recording) CallColors.red else CallColors.ink, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        // The hint line is hidden after sending, because the button no longer accepts presses.
        if (!isSent) {
            Text(
                text = if (recording) tr("calls.voice.release", "Release to send") else tr("calls.voice.hold", "Hold to record"),
                color = CallColors.sub, fontSize = 12.sp,
            )
        }
    }
}

/** Chat-style bubble showing a reply [text] from [name]. */
@Composable
fun ReplyBubble(name: String, text: String) {
    val blue = CallColors.blue
    // The same shape, with its small bottom-start corner, is used for both clip and border, so the
    // hairline follows the clipped edge.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp)
            .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp, bottomEnd = 20.dp, bottomStart = 6.dp))
            .background(Color.White)
            // Subtle blue hairline so the white bubble keeps an edge.
            .border(0.8.dp, blue.copy(alpha = 0.15f), RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp, bottomEnd = 20.dp, bottomStart = 6.dp))
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // Header: phone glyph + the sender's name.
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Rounded.Call, contentDescription = null, tint = blue, modifier = Modifier.size(13.dp))
            Spacer(Modifier.width(5.dp))
            Text(
                name, color = blue, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis, maxLines = 1,
            )
        }
        Spacer(Modifier.height(4.dp))
        // The reply text is limited to four lines, and longer text ends with an ellipsis.
        Text(
            text, color = CallColors.ink, fontSize = 16.sp, lineHeight = 21.sp,
            overflow = TextOverflow.Ellipsis, maxLines = 4,
        )
    }
}

/**
 * Bottom sheet of replies to [peerName]: quick replies (the first [quickReplyCount] marked as
 * recent), "Remind me" choices and a free-text composer. Tapping the scrim calls [onClose].
 */
@Composable
fun ReplySheet(
    peerName: String,
    quickReplies: List<String>,
    quickReplyCount: Int,
    remindChoices: List<RemindChoice>,
    onReply: (String, Boolean) -> Unit,
    onRemind: (RemindChoice) -> Unit,
    onClose: () -> Unit,
) {
    val haptic = LocalHapticFeedback.current
    // When true, the composer replaces the quick-reply list. This composable only ever sets it to
    // true.
    var showCustom by remember { mutableStateOf(false) }
    // Controls whether the reminder choices under the "Remind me" row are shown. That row toggles
    // it.
    var showRemind by remember { mutableStateOf(false) }
    // The composer text, kept across recompositions and cleared by send().
    var customDraft by remember { mutableStateOf("") }

    // Only the send button calls this, and it is enabled only for a non-blank draft, so msg is
    // never empty after trimming. The draft is cleared before onReply, so the field is empty if
    // the sheet stays open, and a typed message always passes true.
    fun send() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        val msg = customDraft.trim()
        customDraft = ""
        onReply(msg, true)
    }

    // A full-screen dimmed scrim whose click closes the sheet, with no ripple because indication
    // is null.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.35f))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClose,
            ),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // imePadding lifts the sheet above the on-screen keyboard while the composer is in use,
        // and navigationBarsPadding keeps the bottom rows clear of the system navigation bar.
        Column(
            Modifier
                .fillMaxWidth()
                .imePadding()
                .clip(RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp))
                .background(Color(0xF7F8FAFF))
                // Swallow taps so they don't fall through to the scrim (dismiss) behind the sheet.
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {},
                )
                .navigationBarsPadding()
                .padding(bottom = 10.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            // A decorative handle bar, with no drag behaviour attached.
            Box(Modifier.fillMaxWidth().padding(top = 8.dp), contentAlignment = Alignment.Center) {
                Box(Modifier.width(36.dp).height(5.dp).clip(RoundedCornerShape(3.dp)).background(CallColors.sub.copy(alpha = 0.35f)))
            }
            Text(
                tr("calls.reply.to", "Reply to %s", peerName),
                color = CallColors.ink, fontSize = 17.sp, fontWeight = FontWeight.SemiBold,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis, maxLines = 1,
            )

            // Two modes: the composer when showCustom is true, otherwise a scrolling list of quick
            // replies, the reminder entry and the write-your-own row.
            when {
                showCustom -> {
                    Row(
                        Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        // The field has no keyboard actions, so a message is sent only by the
                        // round button next to it.
                        OutlinedTextField(
                            value = customDraft, onValueChange = { customDraft = it },
                            modifier = Modifier.weight(1f),
                            placeholder = { Text(tr("calls.reply.placeholder", "Type a message…")) },
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Default),
                            maxLines = 4,
                            shape = RoundedCornerShape(14.dp),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = CallColors.ink,
                                unfocusedTextColor = CallColors.ink,
                                focusedContainerColor = Color.White,
                                unfocusedContainerColor = Color.White,
                                cursorColor = CallColors.blue,
                                focusedBorderColor = CallColors.blue,
                            ),
                        )
                        Spacer(Modifier.width(8.dp))
                        // Recomputed on each recomposition from the draft. Blank or
                        // whitespace-only text greys the button and disables its click.
                        val sendEnabled = customDraft.isNotBlank()
                        Box(
                            Modifier
                                .size(48.dp)
                                .clip(CircleShape)
                                .background(if (sendEnabled) CallColors.blue else CallColors.sub.copy(alpha = 0.3f))
                                .clickable(enabled = sendEnabled) { send() },
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(Icons.Rounded.Send, contentDescription = tr("calls.reply.send", "Send"), tint = Color.White, modifier = Modifier.size(22.dp))
                        }
                    }
                }
                // Capped at 420dp; longer lists scroll.
                else -> Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(Color.White)
                        .heightIn(max = 420.dp)
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top,
                ) {
                    // Replies before index quickReplyCount get the history icon and pass true as
                    // onReply's second argument; later ones get no icon and pass false. For
                    // example, with quickReplyCount = 2 and four replies, indexes 0 and 1 are
                    // marked. A count of 0 or less marks none.
                    quickReplies.forEachIndexed { index, chip ->
                        val icon = if (index < quickReplyCount) Icons.Rounded.History else null
                        SheetRow(chip, CallColors.ink, icon) {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                            onReply(chip, index < quickReplyCount)
                        }
                        SheetDivider()
                    }
                    // "Remind me" sits above the write-your-own row.
                    SheetRow(tr("calls.remind.title", "Remind me"), CallColors.blue, Icons.Rounded.NotificationsActive) {
                        // This only toggles the sub-list. No callback runs until a specific choice
                        // is tapped.
                        showRemind = !showRemind
                    }
                    if (showRemind) {
                        // Each choice has a divider before it and an indented row. An empty
                        // remindChoices shows nothing under the row.
                        for (choice in remindChoices) {
                            SheetDivider()
                            SheetRow(choice.label, CallColors.ink, null, indented = true) {
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                // onRemind gets the tapped RemindChoice itself, and the sheet does
                                // not call onClose here.
                                onRemind(choice)
                            }
                        }
                    }
                    SheetDivider()
                    SheetRow(tr("calls.reply.custom", "Write your own…"), CallColors.blue, Icons.Rounded.Edit) {
                        // Switches the sheet to composer mode, so the list, including any open
                        // reminders, is no longer shown.
                        showCustom = true
                    }
                }
            }
        }
    }
}

/** Inset hairline between sheet rows. */
@Composable
fun SheetDivider() {
    // A 0.6dp line inset 16dp from the start, the same as SheetRow's start padding for rows that
    // are not indented, and running to the end edge.
    Box(Modifier.fillMaxWidth().padding(start = 16.dp).height(0.6.dp).background(CallColors.sub.copy(alpha = 0.18f)))
}

/**
 * A full-width row at least 52dp tall. Because clickable comes before padding, the whole row,
 * padding included, is the tap target. Indented rows start at 46dp instead of 16dp.
 */
@Composable
fun SheetRow(text: String, color: Color, icon: ImageVector?, indented: Boolean = false, onClick: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 52.dp)
            .clickable(onClick = onClick)
            .padding(start = if (indented) 46.dp else 16.dp, end = 16.dp, top = 12.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Without an icon, the text starts right at the start padding, so rows with and without
        // icons do not line up their text.
        if (icon != null) {
            // Ink rows get a softer icon tint.
            Icon(icon, contentDescription = null, tint = if (color == CallColors.ink) CallColors.sub else color, modifier = Modifier.size(20.dp))
            Spacer(Modifier.width(12.dp))
        }
        // The row text wraps to at most three lines, then ends with an ellipsis.
        Text(
            text, color = color, fontSize = 17.sp, lineHeight = 22.sp,
            overflow = TextOverflow.Ellipsis, maxLines = 3,
        )
    }
}

/** Green "Resume" pill with a play icon. */
@Composable
fun ResumeButton(onClick: () -> Unit) {
    // Its width wraps the icon and label, and with no modifier parameter its placement is set by
    // the parent layout.
    Row(
        Modifier
            .clip(RoundedCornerShape(24.dp))
            .background(CallColors.green)
            .clickable(onClick = onClick)
            .padding(horizontal = 22.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start,
    ) {
        Icon(Icons.Rounded.PlayArrow, contentDescription = null, tint = Color.White, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(6.dp))
        Text(tr("calls.resume", "Resume"), color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** Signal level as 1..4 ascending bars in the quality colour, with dim trailing bars;
 *  [level] <= 0 renders nothing. */
@Composable
fun SignalBars(level: Int, modifier: Modifier = Modifier) {
    // Returns before any layout, so a zero or negative level takes up no space.
    if (level <= 0) return
    // The colour depends only on the level: 3 or more is green, 2 is amber and 1 is red. For
    // example, level 2 draws bars 1–2 in amber and bars 3–4 dim.
    val color = when {
        level >= 3 -> CallColors.green
        level == 2 -> CallColors.amber
        else -> CallColors.red
    }
    // The level is passed as a string argument to the translated description, which is set once on
    // the whole row, not on each bar.
    val description = tr("calls.signal", "Signal: %s of 4", level.toString())
    Row(
        modifier.semantics { contentDescription = description },
        verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.Start,
    ) {
        // Bar heights grow by 3dp from 7dp, so bar 1 is 7dp and bar 4 is 16dp, and bottom
        // alignment turns them into a rising staircase. A level above 4 colours all four bars
        // green.
        for (bar in 1..4) {
            Box(
                Modifier
                    .padding(horizontal = 1.dp)
                    .width(4.dp)
                    .height((4 + bar * 3).dp)
                    .clip(RoundedCornerShape(1.dp))
                    .background(if (bar <= level) color else CallColors.sub.copy(alpha = 0.25f)),
            )
        }
    }
}

/** Rounded status chip with an optional spinner or icon. */
@Composable
fun StatusBanner(
    text: String, color: Color, background: Color, loading: Boolean,
    icon: ImageVector? = null,
) {
    Row(
        Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(background)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start,
    ) {
        // loading takes priority over icon. The 8dp spacer is added even when neither shows, so
        // the text is then offset by that gap.
        if (loading) CircularProgressIndicator(Modifier.size(14.dp), color = color, strokeWidth = 2.dp)
        else if (icon != null) Icon(icon, contentDescription = null, tint = color, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(8.dp))
        // The status text may wrap to two lines before it is cut with an ellipsis.
        Text(
            text, color = color, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis, maxLines = 2,
        )
    }
}

/** Card for a second incoming call during a call: decline, message, or end the current call
 *  and answer. */
@Composable
fun WaitingCard(invite: CallInvite, onEndAndAnswer: () -> Unit, onDecline: () -> Unit, onMessage: () -> Unit) {
    // The shadow comes before clip, so it is drawn outside the rounded card instead of being
    // clipped away.
    Column(
        Modifier
            .fillMaxWidth()
            .shadow(10.dp, RoundedCornerShape(22.dp))
            .clip(RoundedCornerShape(22.dp))
            .background(Color.White)
            .padding(14.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            ChatAvatar(invite.peerImageUrl, invite.peerName, 40.dp, CallColors.avatar)
            Spacer(Modifier.width(10.dp))
            // weight(1f) gives the name column the space left after the avatar, so long names are
            // cut with an ellipsis instead of widening the card.
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
                Text(
                    tr("calls.waiting.title", "%s is calling", invite.peerName), color = CallColors.ink, fontSize = 16.sp, fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis, maxLines = 1,
                )
                // The role line appears only when the invite has a non-null peerRole.
                invite.peerRole?.let {
                    Text(it, color = CallColors.sub, fontSize = 13.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
                }
            }
        }
        Spacer(Modifier.height(12.dp))
        // End & answer gets a wider pill for its longer label.
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Weights 1, 1 and 1.3 split the row width left after the two 8dp gaps. The End &
            // answer pill gets 1.3/3.3 of it, about 39%, and the other two get about 30% each.
            PillButton(tr("calls.decline", "Decline"), Icons.Rounded.CallEnd, CallColors.red, Modifier.weight(1f), onDecline)
            PillButton(tr("calls.message", "Message"), Icons.Filled.Chat, CallColors.blue, Modifier.weight(1f), onMessage)
            // End current call to answer this one.
            PillButton(tr("calls.waiting.end_answer", "End & answer"), Icons.Rounded.Call, CallColors.green, Modifier.weight(1.3f), onEndAndAnswer)
        }
    }
}
