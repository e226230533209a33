/*
 * Provides shared pieces for chat message bubbles: a seeded waveform generator with a tappable bar
 * renderer for audio playback, a playback-speed chip, a full-screen zoomable image viewer, and
 * text formatters for durations, byte sizes and upload progress. Heights from
 * generateWaveformHeights feed WaveformBars, which colours bars up to a progress fraction and
 * reports taps back to the caller as seek fractions. uploadSizeText builds on formatBytes and on
 * VideoPrep's reading of the progress value. The functions share no state; the image viewer keeps
 * its zoom and pan in state remembered inside the dialog.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ralvavik.school.core.media.VideoPrep
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.FullScreenDialog
import com.ralvavik.school.ui.dialogSafeInsets
import java.util.Random
import kotlin.math.abs
import kotlin.math.sin

/** Pseudo-random waveform bar heights derived from [seed], shaped by a sine envelope. */
internal fun generateWaveformHeights(seed: Int, n: Int): List<Float> {
    // A seeded java.util.Random returns the same sequence for the same seed, so a given seed
    // always produces the same waveform across recompositions.
    val rng = Random(seed.toLong())
    // The envelope runs sin over 2.5π across the bars, giving abs-sine humps between 0.3 and 0.9.
    // It is multiplied by a random factor in 0.3..1.0 and floored at 0.15. For example, i = 0
    // gives envelope 0.3, and with a factor of 0.3 that is 0.09, raised to 0.15. When n is 0 the
    // range is empty and the result is an empty list.
    return (0 until n).map { i ->
        val envelope = (0.3 + 0.6 * kotlin.math.abs(kotlin.math.sin(i.toFloat() / n * Math.PI * 2.5)))
        (envelope.toFloat() * (rng.nextFloat() * 0.7f + 0.3f)).coerceIn(0.15f, 1.0f)
    }
}

@Composable
internal fun WaveformBars(
    heights: List<Float>,
    progress: Float,
    playedColor: Color,
    remainingColor: Color,
    onSeekFraction: (Float) -> Unit,
) {
    // Each bar takes one slot of bar width plus gap, 4dp in all.
    val barWidthDp = 2.dp
    val gapDp = 2.dp
    val maxHeightDp = 26.dp
    val density = LocalDensity.current

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(maxHeightDp)
            .pointerInput(Unit) {
                // The tap x is divided by the width, floored at 1 so a zero-width layout cannot
                // divide by zero. The fraction is clamped to 0..1 before it is reported.
                detectTapGestures { offset ->
                    val fraction = (offset.x / size.width.coerceAtLeast(1)).coerceIn(0f, 1f)
                    onSeekFraction(fraction)
                }
            },
    ) {
        Canvas(Modifier.fillMaxSize()) {
            val barWidthPx = with(density) { barWidthDp.toPx() }
            val gapPx = with(density) { gapDp.toPx() }
            val totalBarSpace = barWidthPx + gapPx
            // The gap is added to the width because the last bar needs no trailing gap. For
            // example, at 100px wide with 2px bars and 2px gaps, (100+2)/4 = 25.5, which becomes
            // 25 bars. The cap at heights.size keeps heights[i] in range.
            val numBars = ((size.width + gapPx) / totalBarSpace).toInt().coerceAtMost(heights.size)
            if (numBars <= 0) return@Canvas
            val centerY = size.height / 2f
            val maxH = size.height
            // Truncation decides the colour split: progress 0.5 over 25 bars colours 12 bars as
            // played. Any progress of 1 or more colours every bar.
            val playedCount = (numBars * progress).toInt()

            repeat(numBars) { i ->
                val h = (heights[i] * maxH).coerceAtLeast(barWidthPx)
                // Strokes are centred on their line, so x is the bar's centre rather than its left
                // edge.
                val x = i * totalBarSpace + barWidthPx / 2f
                drawLine(
                    color = if (i < playedCount) playedColor else remainingColor,
                    start = Offset(x, centerY - h / 2f),
                    end = Offset(x, centerY + h / 2f),
                    strokeWidth = barWidthPx,
                    cap = StrokeCap.Round,
                )
            }
        }
    }
}

@Composable
internal fun SpeedPill(speed: Float, color: Color, onClick: () -> Unit) {
    // A tolerance of 0.05 lets near values still get the short labels. Other speeds show one
    // decimal under the default locale, so 0.8 shows as "0.8×".
    val label = when {
        kotlin.math.abs(speed - 1.0f) < 0.05f -> "1×"
        kotlin.math.abs(speed - 1.5f) < 0.05f -> "1.5×"
        kotlin.math.abs(speed - 2.0f) < 0.05f -> "2×"
        else -> String.format("%.1f×", speed)
    }
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(color.copy(alpha = 0.2f))
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 2.dp),
    ) {
        Text(label, color = color, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
internal fun ChatImageViewerDialog(url: String, onDismiss: () -> Unit) {
    FullScreenDialog(onDismissRequest = onDismiss) {
        Box(Modifier.fillMaxSize().background(Color.Black).windowInsetsPadding(dialogSafeInsets())) {
            // This state lives inside the dialog content, so each time the viewer opens it starts
            // unzoomed.
            var scale by remember { mutableStateOf(1f) }
            var offsetX by remember { mutableStateOf(0f) }
            var offsetY by remember { mutableStateOf(0f) }
            AsyncImage(
                model = url,
                contentDescription = tr("m2.78805a22", "image"),
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer(
                        scaleX = scale,
                        scaleY = scale,
                        translationX = offsetX,
                        translationY = offsetY,
                    )
                    .pointerInput(Unit) {
                        // Scale is clamped to 1..5, and panning builds up only while zoomed in.
                        // For example, from 2× a pinch of 0.4 gives 0.8, which is clamped to 1 and
                        // snaps the image back to centre.
                        detectTransformGestures { _, pan, zoom, _ ->
                            scale = (scale * zoom).coerceIn(1f, 5f)
                            if (scale > 1f) {
                                offsetX += pan.x
                                offsetY += pan.y
                            } else {
                                offsetX = 0f
                                offsetY = 0f
                            }
                        }
                    }
                    .pointerInput(Unit) {
                        // Double tap resets zoom and pan.
                        detectTapGestures(
                            onDoubleTap = {
                                scale = 1f
                                offsetX = 0f
                                offsetY = 0f
                            },
                        )
                    },
            )
            // It is placed after the image so it is drawn above it in the Box.
            IconButton(onDismiss, Modifier.align(Alignment.TopEnd).padding(8.dp)) {
                Icon(Icons.Rounded.Close, contentDescription = null, tint = Color.White)
            }
            MediaSaveButtons(
                url = url,
                fileName = null,
                type = UiAttachmentType.IMAGE,
                modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp),
            )
        }
    }
}

internal fun formatMmSs(ms: Int): String {
    // Negative input clamps to 0, and whole seconds are truncated, so 125_999 ms gives "2:05".
    // Minutes do not roll into hours: 3_600_000 ms gives "60:00".
    val s = (ms / 1000).coerceAtLeast(0)
    return String.format("%d:%02d", s / 60, s % 60)
}

/** Formats a byte count as a compact B/KB/MB/GB size label; empty when unknown. */
internal fun formatBytes(bytes: Long?): String = when {
    bytes == null -> ""
    // Thresholds are powers of 1024, so 1_536 gives "1.5 KB". Negative counts fall into this
    // branch.
    bytes < 1_024L -> "$bytes B"
    bytes < 1_048_576L -> "%.1f KB".format(bytes / 1_024.0)
    bytes < 1_073_741_824L -> "%.1f MB".format(bytes / 1_048_576.0)
    else -> "%.2f GB".format(bytes / 1_073_741_824.0)
}

/**
 * "X / Y" transfer size for the upload indicator. Returns null when the total size
 * is unknown, or while the item is still in its preparing phase.
 */
internal fun uploadSizeText(progress: Float?, total: Long?): String? {
    // A non-positive total counts as unknown, the same as null.
    if (total == null || total <= 0L) return null
    if (VideoPrep.isPreparing(progress)) return null
    // A missing fraction counts as nothing sent, and clamping keeps the sent part from going past
    // the total. For example, 0.25 of 10_485_760 bytes gives "2.5 MB / 10.0 MB".
    val sent = (VideoPrep.uploadFraction(progress) ?: 0f)
        .coerceIn(0f, 1f)
    val sentBytes = (total * sent).toLong()
    return "${formatBytes(sentBytes)} / ${formatBytes(total)}"
}
