package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Reply
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ralvavik.school.ui.theme.extended
import kotlin.math.roundToInt

/**
 * Adds a swipe-to-reply gesture to a message bubble: dragging the bubble from left to right
 * past [threshold] reveals a reply affordance and, on release, fires [onReply] (letting go
 * earlier snaps the bubble back without replying); the bubble springs back to its resting
 * place either way. This only applies the gesture, which is why [onReply] is a bare callback.
 *
 * The drag offset is only read from the layout and draw phases, so dragging does not force a
 * recomposition of the bubble.
 *
 * @param onReply invoked at most once per gesture, when the user releases at or past
 *   [threshold]. Skipped entirely when [enabled] is false.
 */
@Composable
fun Modifier.swipeToReply(
    onReply: () -> Unit,
    enabled: Boolean = true,
    threshold: Dp = 64.dp,
    maxOffset: Dp = 96.dp,
): Modifier {
    // This returns before any state is remembered, so a disabled bubble gets no gesture, drawing
    // or offset.
    if (!enabled) return this

    val density = LocalDensity.current
    // Drag deltas arrive in pixels, so the dp limits are converted here.
    val thresholdPx = with(density) { threshold.toPx() }
    val maxOffsetPx = with(density) { maxOffset.toPx() }
    val haptics = rememberChatHaptics()
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl

    // Horizontal drag offset, read only from layout/drawBehind below.
    val offsetX = remember { mutableFloatStateOf(0f) }
    // Tracks whether the threshold is currently crossed, for the haptic detent.
    val isPastThreshold = remember { mutableStateOf(false) }

    val draggableState = rememberDraggableState { delta ->
        // Rubber-band past the threshold so the bubble dragging farther after the point of
        // commitment still feels intentional, but never so far it detaches from its slot.
        val stored = offsetX.floatValue
        val raw = if (stored > thresholdPx) thresholdPx + (stored - thresholdPx) / 0.4f else stored
        val proposed = raw + delta
        // Excess past the threshold is kept at 40%. At 64px, a proposed 84 becomes 64 + 20 × 0.4 =
        // 72. The result is then held between 0 and the max offset, so leftward drags never move
        // the bubble left of its resting place.
        val damped = if (proposed > thresholdPx) thresholdPx + (proposed - thresholdPx) * 0.4f else proposed
        offsetX.floatValue = damped.coerceIn(0f, maxOffsetPx)

        val nowPast = offsetX.floatValue >= thresholdPx
        if (nowPast && !isPastThreshold.value) {
            // Haptic only at the "you will reply" detent, not continuously while past it.
            haptics.selection()
        }
        // This is also reset to false on release, so the next gesture fires the detent haptic
        // again.
        isPastThreshold.value = nowPast
    }

    val replyIcon = rememberVectorPainter(Icons.AutoMirrored.Rounded.Reply)
    val iconTint = MaterialTheme.colorScheme.primary
    val circleColor = MaterialTheme.extended.cardElevated
    val circleDiameter = with(density) { 30.dp.toPx() }
    val iconSizePx = with(density) { 18.dp.toPx() }
    return this
        .draggable(
            state = draggableState,
            orientation = Orientation.Horizontal,
            reverseDirection = isRtl,
            onDragStopped = {
                val shouldReply = offsetX.floatValue >= thresholdPx
                isPastThreshold.value = false
                if (shouldReply) onReply()

                // Spring back from wherever the drag left off (not necessarily exactly
                // `thresholdPx` - rubber-banding past the threshold lets it sit further out).
                val startOffset = offsetX.floatValue
                animate(
                    initialValue = startOffset,
                    targetValue = 0f,
                    animationSpec = spring(dampingRatio = 0.75f, stiffness = 900f),
                ) { value, _ -> offsetX.floatValue = value }
            },
        )
        .drawBehind {
            // Reveal an icon + backdrop circle only while actually being dragged; this is drawn
            // before the bubble content, so it sits behind the content sliding over it.
            val current = offsetX.floatValue
            // Nothing is drawn at rest, so an idle bubble shows no backdrop.
            if (current <= 0f) return@drawBehind

            // Progress reaches 1 at the threshold and stays there. At 32 of 64px it is 0.5, giving
            // alpha 0.5 and a scale of 0.6 + 0.4 × 0.5 = 0.8.
            val progress = (current / thresholdPx).coerceIn(0f, 1f)
            // This centres the backdrop in the gap the shifted bubble uncovers, from the leading
            // edge to the offset. An offset of 64px puts it 32px from the leading edge.
            val centerX = if (layoutDirection == LayoutDirection.Rtl) size.width - current / 2f else current / 2f
            val centerY = size.height / 2f

            drawCircle(
                color = circleColor.copy(alpha = progress),
                radius = circleDiameter / 2f * (0.6f + 0.4f * progress),
                center = Offset(centerX, centerY),
            )
            // Reply icon, scaled and faded in with the drag progress.
            val iconDrawSize = iconSizePx * (0.6f + 0.4f * progress)
            // The painter draws from the origin, so this moves its top-left corner to centre the
            // icon on the circle.
            translate(left = centerX - iconDrawSize / 2f, top = centerY - iconDrawSize / 2f) {
                with(replyIcon) {
                    draw(
                        size = Size(iconDrawSize, iconDrawSize),
                        alpha = progress,
                        colorFilter = ColorFilter.tint(iconTint),
                    )
                }
            }
        }
        .layout { measurable, constraints ->
            // Shift only the composable's placement, not its measured size.
            val placeable = measurable.measure(constraints)
            layout(placeable.width, placeable.height) {
                // The offset is rounded to whole pixels. placeRelative mirrors the x offset in
                // right-to-left layouts.
                placeable.placeRelative(offsetX.floatValue.roundToInt(), 0)
            }
        }
}
