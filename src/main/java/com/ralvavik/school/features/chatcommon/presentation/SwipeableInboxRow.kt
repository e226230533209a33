/*
 * Wraps an inbox row so it can be dragged sideways: a rightward drag past a threshold marks it
 * read on release, and a leftward drag opens two action buttons behind it. One Animatable holds
 * the horizontal offset. The drag handler writes it on each delta, the background layer reads it
 * to pick and fade what shows behind, and the release handler fires the read callback, springs the
 * row open or springs it shut through close. The drag and release handlers share crossedRead, so
 * the threshold haptic fires once per crossing.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Archive
import androidx.compose.material.icons.rounded.DoneAll
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.NotificationsOff
import androidx.compose.material.icons.rounded.Unarchive
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Width of each action cell; with two cells, the fully open offset is twice this, 156dp.
 */
private val ACTION_WIDTH = 78.dp

/**
 * Swipe left-to-right to mark as read, swipe right-to-left for Mute + Archive.
 * Gesture-driven via [Animatable] offset; wraps the inbox row content.
 */
@Composable
fun SwipeableInboxRow(
    onArchive: () -> Unit,
    onMute: () -> Unit,
    onMarkRead: () -> Unit,
    modifier: Modifier = Modifier,
    isArchived: Boolean = false,
    isMuted: Boolean = false,
    swipeEnabled: Boolean = true,
    content: @Composable () -> Unit
) {
    // With swiping off, the content is drawn in a plain Box with no offset, gesture or background
    // layer.
    if (!swipeEnabled) {
        Box(modifier, contentAlignment = Alignment.TopStart) { content() }
        return
    }

    val density = LocalDensity.current
    val revealPx = with(density) { (ACTION_WIDTH * 2).toPx() }
    // Offset the rightward drag must reach, on release, for onMarkRead to fire.
    val readThresholdPx = with(density) { 92.dp.toPx() }

    val haptics = rememberChatHaptics()
    val scope = rememberCoroutineScope()
    val offset = remember { Animatable(0f) }
    var crossedRead by remember { mutableStateOf(false) }

    // Keyed on both flags, so once a mute or archive change comes back from the caller, an open or
    // moving row springs shut; on first composition the offset is 0 and nothing runs.
    LaunchedEffect(isArchived, isMuted) { if (offset.value != 0f) close(scope, offset) }

    val read = rememberDraggableState { delta ->
        val shown = offset.value
        // The stored offset is the damped value, so past the threshold the damping is undone to
        // get the finger's raw position before adding delta. Example with a 92dp threshold: shown
        // 99dp gives base 92 + 7/0.35 = 112dp.
        val base = if (shown > readThresholdPx) readThresholdPx + (shown - readThresholdPx) / 0.35f else shown
        val raw = base + delta
        // Past the read threshold the drag is damped
        val eased = if (raw > readThresholdPx) {
            // Continuing the example, a 10dp delta gives raw 122dp, shown as 92 + 30*0.35 =
            // 102.5dp.
            readThresholdPx + (raw - readThresholdPx) * 0.35f
        } else {
            raw
        }
        // Leftward travel is undamped and stops at the fully open width; rightward display stops
        // at 132dp, which is a raw drag of about 206dp.
        val clamped = eased.coerceIn(-revealPx, with(density) { 132.dp.toPx() })
        // snapTo runs in a coroutine, so offset.value catches up after this handler returns.
        scope.launch { offset.snapTo(clamped) }

        // The flag makes the selection haptic fire only on the step that crosses the threshold;
        // dropping back below resets it for the next crossing.
        val nowCrossed = clamped >= readThresholdPx
        if (nowCrossed && !crossedRead) haptics.selection()
        crossedRead = nowCrossed
    }

    Box(modifier.fillMaxWidth()) {
        // Reading the Animatable's value here recomposes the row on every snap and animation
        // frame.
        val x = offset.value
        if (x != 0f) {
            Box(Modifier.matchParentSize().clip(RoundedCornerShape(20.dp))) {
                if (x > 0f) {
                    // Progress toward the threshold, 0 to 1; at 46dp of a 92dp threshold p is 0.5,
                    // giving background alpha 0.775 and icon alpha 0.75.
                    val p = (x / readThresholdPx).coerceIn(0f, 1f)
                    Box(
                        Modifier
                            .matchParentSize()
                            .background(ChatTokens.success.copy(alpha = 0.55f + 0.45f * p))
                    )
                    Column(
                        Modifier
                            .align(AbsoluteAlignment.CenterLeft)
                            .padding(start = 22.dp)
                            .alpha(0.5f + p * 0.5f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(Icons.Rounded.DoneAll, null, modifier = Modifier.size(24.dp), tint = Color.White)
                        Text(
                            tr("chat.swipe.read", "Read"),
                            color = Color.White,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                } else {
                    // The cells sit at the right edge and their total width equals the fully open
                    // offset, so a row slid fully left uncovers exactly both cells.
                    Row(
                        Modifier.matchParentSize(),
                        horizontalArrangement = Arrangement.Absolute.Right,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Each button plays a tap haptic, starts closing the row, then runs the
                        // caller's action.
                        ActionCell(
                            icon = if (isMuted) Icons.Rounded.Notifications else Icons.Rounded.NotificationsOff,
                            label = if (isMuted) tr("chat.mute.unmute", "Unmute") else tr("chat.swipe.mute", "Mute"),
                            bg = Color(0xFF6B7280),
                            onClick = {
                                haptics.tap()
                                close(scope, offset)
                                onMute()
                            }
                        )
                        ActionCell(
                            icon = if (isArchived) Icons.Rounded.Unarchive else Icons.Rounded.Archive,
                            label = if (isArchived) tr("chat.swipe.unarchive", "Unarchive") else tr("chat.swipe.archive", "Archive"),
                            bg = ChatTokens.tgBlue,
                            onClick = {
                                haptics.tap()
                                close(scope, offset)
                                onArchive()
                            }
                        )
                    }
                }
            }
        }

        Box(
            Modifier
                .offset { IntOffset(x.roundToInt(), 0) }
                .draggable(
                    state = read,
                    orientation = Orientation.Horizontal,
                    onDragStopped = {
                        val v = offset.value
                        crossedRead = false
                        when {
                            // A release past the threshold fires the read action and then springs
                            // back; the row does not stay revealed on that side.
                            v >= readThresholdPx -> {
                                haptics.success()
                                onMarkRead()
                                close(scope, offset)
                            }
                            // A leftward release beyond 45% of the open width, about 70dp, snaps
                            // fully open; anything shorter, and any rightward release short of the
                            // threshold, closes.
                            v <= -revealPx * 0.45f -> {
                                scope.launch {
                                    offset.animateTo(-revealPx, spring(dampingRatio = 0.8f, stiffness = 700f))
                                }
                            }
                            else -> close(scope, offset)
                        }
                    }
                )
        ) { content() }
    }
}

/**
 * Starting a new animation on the Animatable cancels any animation still running on it, so a close
 * can interrupt an opening spring and a drag's snapTo can interrupt a close.
 */
private fun close(scope: CoroutineScope, offset: Animatable<Float, AnimationVector1D>) {
    scope.launch { offset.animateTo(0f, spring(dampingRatio = 0.8f, stiffness = 700f)) }
}

/**
 * One fixed-width, full-height button behind the row; the label is kept to one line inside the
 * cell width.
 */
@Composable
private fun ActionCell(icon: ImageVector, label: String, bg: Color, onClick: () -> Unit) {
    Column(
        Modifier
            .width(ACTION_WIDTH)
            .fillMaxHeight()
            .background(bg)
            .clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Icon(icon, null, modifier = Modifier.size(22.dp), tint = Color.White)
        Spacer(Modifier.height(3.dp))
        Text(
            label,
            color = Color.White,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
    }
}
