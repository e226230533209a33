/*
 * Shows a bottom sheet where the user picks the part of a recorded voice file to keep, previews
 * that part and sends it. VoiceTrimSheet holds the selected range in milliseconds and the playback
 * state, while TrimTrack draws a waveform with two draggable handles and reports each new range
 * through onChange. A MediaPlayer prepared once per file path plays from the selection start and
 * is stopped by a polling loop at the selection end. On Send, the range is cut on the IO
 * dispatcher by trimmedFile, and then the sheet hides and passes the resulting file to onSend
 * before calling onDismiss.
 */
package com.ralvavik.school.features.chatcommon.presentation

import android.media.MediaPlayer
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.ContentCut
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.core.media.VoiceTrimmer
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import java.io.File
import kotlin.math.abs
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shortest span in milliseconds that can be kept. It sets the floor for the total length, for the
 * gap the drag clamps leave between the handles, and for enabling Send.
 */
private const val MIN_SELECTION_MS = 1000

/**
 * Works as a stateful sheet: the range, play and trim flags live here, and the file, duration and
 * callbacks are the only inputs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("LongMethod")
@Composable
fun VoiceTrimSheet(
    file: File,
    durationMs: Int,
    onDismiss: () -> Unit,
    onSend: (File) -> Unit,
) {
    val ext = MaterialTheme.extended
    val primary = MaterialTheme.colorScheme.primary
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    val haptics = rememberChatHaptics()
    // A duration of 0 or 400 becomes 1000. This keeps every division by totalMs off zero and makes
    // the initial full selection at least MIN_SELECTION_MS long, so Send starts out enabled.
    val totalMs = durationMs.coerceAtLeast(MIN_SELECTION_MS)

    var startMs by remember { mutableIntStateOf(0) }
    var endMs by remember { mutableIntStateOf(totalMs) }
    var playing by remember { mutableStateOf(false) }
    var positionMs by remember { mutableIntStateOf(0) }
    var trimming by remember { mutableStateOf(false) }

    // The bar heights come from the path's hash with 48 bars, and they are recomputed only when
    // the path changes.
    val heights = remember(file.path) { generateWaveformHeights(file.path.hashCode(), 48) }
    // Prepared synchronously when first composed. If setDataSource or prepare throws, the
    // half-built player is released and the value becomes null, which disables the play button and
    // makes the playback effect return at once.
    val player = remember(file.path) {
        val mp = MediaPlayer()
        runCatching {
            mp.apply { setDataSource(file.absolutePath); prepare() }
        }.onFailure { runCatching { mp.release() } }.getOrNull()
    }
    // Releases the player when it is replaced for a new path or when the sheet leaves composition.
    DisposableEffect(player) {
        onDispose { runCatching { player?.release() } }
    }

    // Restarts on every toggle of playing, and the restart cancels the previous polling loop at
    // its delay. False only pauses; true seeks to startMs and starts playback.
    LaunchedEffect(playing) {
        val p = player ?: return@LaunchedEffect
        if (!playing) {
            runCatching { if (p.isPlaying) p.pause() }
            return@LaunchedEffect
        }
        runCatching { p.seekTo(startMs); p.start() }
        // Poll the position until the selection end is reached or playback stops
        while (playing) {
            positionMs = runCatching { p.currentPosition }.getOrDefault(0)
            // Stops on reaching the selection end or when the player stopped by itself. With
            // startMs 2000 and endMs 5000, playback pauses once the position reads 5000 or more,
            // up to 50 ms late, and the cursor resets to 2000.
            if (positionMs >= endMs || !runCatching { p.isPlaying }.getOrDefault(false)) {
                runCatching { p.pause() }
                playing = false
                positionMs = startMs
                break
            }
            delay(50)
        }
    }

    // Any change to the range stops a running preview, so the play loop never tests against an end
    // that no longer applies. The effect also runs on first composition, where playing is already
    // false.
    LaunchedEffect(startMs, endMs) { if (playing) playing = false }

    // The trimming flag blocks a second launch while a cut is in flight. The same flag disables
    // the play, reset and close controls and blocks sheet dismissal.
    val doSend: () -> Unit = {
        if (!trimming) {
            haptics.success()
            playing = false
            trimming = true
            scope.launch {
                val out = withContext(Dispatchers.IO) {
                    trimmedFile(totalMs, file, startMs, endMs)
                }
                trimming = false
                // The sheet is hidden before onSend and onDismiss are called. A failing hide is
                // ignored so the file is still delivered.
                runCatching { sheetState.hide() }
                onSend(out)
                onDismiss()
            }
        }
    }

    // Swipe or scrim dismissal is ignored while trimming, so the sheet cannot close in the middle
    // of a cut.
    ModalBottomSheet(
        onDismissRequest = { if (!trimming) onDismiss() },
        sheetState = sheetState,
        containerColor = ext.cardElevated,
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Rounded.ContentCut, null, Modifier.size(20.dp), primary)
                Spacer(Modifier.width(8.dp))
                Text(
                    tr("chat.voice.trim.title", "Trim voice message"),
                    color = ext.inkStrong,
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp,
                    modifier = Modifier.weight(1f),
                )
                RoundIconButton(Icons.Rounded.Close, { if (!trimming) onDismiss() }, ext.inkMid)
            }
            HorizontalDivider(color = ext.glassBorder)

            Spacer(Modifier.height(16.dp))
            TrimTrack(
                heights = heights,
                totalMs = totalMs,
                startMs = startMs,
                endMs = endMs,
                positionMs = if (playing) positionMs else null,
                color = primary,
                onChange = { s, e -> startMs = s; endMs = e },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp).height(88.dp),
            )

            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 22.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(formatMmSs(startMs), fontSize = 12.sp, color = ext.inkSub, fontFamily = FontFamily.Monospace)
                Spacer(Modifier.weight(1f))
                // Shows the kept length, which is endMs minus startMs.
                Text(
                    tr("chat.voice.trim.selected", "Selected: %s", arrayOf(formatMmSs(endMs - startMs))),
                    color = primary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Spacer(Modifier.weight(1f))
                Text(formatMmSs(endMs), fontSize = 12.sp, color = ext.inkSub, fontFamily = FontFamily.Monospace)
            }

            Spacer(Modifier.height(10.dp))
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    Modifier.size(48.dp).clip(CircleShape).background(primary).clickable(enabled = player != null && !trimming) {
                        haptics.tap(); playing = !playing
                    },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        if (playing) Icons.Rounded.Pause else Icons.Rounded.PlayArrow,
                        null,
                        Modifier.size(26.dp),
                        Color.White,
                    )
                }
                Spacer(Modifier.width(10.dp))
                TextButton(
                    onClick = { haptics.tap(); startMs = 0; endMs = totalMs },
                    enabled = !trimming && (startMs > 0 || endMs < totalMs),
                ) {
                    Text(tr("chat.voice.trim.reset", "Reset"), color = ext.inkMid, fontWeight = FontWeight.SemiBold, fontSize = 13.sp)
                }
                Spacer(Modifier.weight(1f))
                Button(
                    onClick = doSend,
                    enabled = !trimming && (endMs - startMs) >= MIN_SELECTION_MS,
                    shape = RoundedCornerShape(50),
                    colors = ButtonDefaults.buttonColors(containerColor = ChatTokens.tgGreen),
                ) {
                    if (trimming) {
                        CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp, color = Color.White)
                        Spacer(Modifier.width(8.dp))
                    }
                    Text(
                        tr("chat.voice.trim.send", "Send"),
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        fontSize = 13.sp,
                    )
                }
            }
        }
    }
}

/**
 * Draws the waveform, the selection and the handles, and turns horizontal drags into new start or
 * end values in milliseconds.
 */
@Composable
private fun TrimTrack(
    heights: List<Float>,
    totalMs: Int,
    startMs: Int,
    endMs: Int,
    positionMs: Int?,
    color: Color,
    onChange: (Int, Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val ext = MaterialTheme.extended
    val haptics = rememberChatHaptics()
    // Records which handle the current drag moves.
    val active = remember { mutableIntStateOf(0) } // 0=none, 1=start, 2=end
    // These mirror startMs and endMs because the gesture block is keyed only on totalMs and would
    // otherwise keep the values from its first run. They also update at once during a drag, so
    // each drag event clamps against the latest value before the parent recomposes.
    val curStart = remember { mutableIntStateOf(startMs) }
    val curEnd = remember { mutableIntStateOf(endMs) }
    // Copies the parent's range back after every composition, for example after Reset.
    SideEffect {
        curStart.intValue = startMs
        curEnd.intValue = endMs
    }

    Canvas(
        modifier = modifier.pointerInput(totalMs) {
            val handlePx = 28.dp.toPx()
            // The two lambdas map between milliseconds and pixels. With a width of 1000 px and
            // totalMs of 8000, x = 250 maps to 2000 ms. The max with 1 keeps a zero width from
            // dividing by zero.
            val toX: (Int) -> Float = { it.toFloat() / totalMs * size.width }
            val fromX: (Float) -> Int =
                { ((it / max(size.width, 1)) * totalMs).toInt().coerceIn(0, totalMs) }
            detectDragGestures(
                onDragStart = { off ->
                    val ds = abs(off.x - toX(curStart.intValue))
                    val de = abs(off.x - toX(curEnd.intValue))
                    // Grab the start handle when it is within reach and closest, otherwise the nearer one
                    active.intValue = if (ds <= handlePx && ds <= de) 1 else if (de <= handlePx || ds >= de) 2 else 1
                    haptics.selection()
                },
                onDrag = { change, _ ->
                    change.consume()
                    val ms = fromX(change.position.x)
                    when (active.intValue) {
                        // The start handle is clamped to the range from 0 to end minus 1000. With
                        // end at 5000, dragging to 4500 gives a start of 4000. Because the
                        // invariant end − start ≥ 1000 holds from the start and after every clamp,
                        // this range is never empty.
                        1 -> { curStart.intValue = ms.coerceIn(0, curEnd.intValue - MIN_SELECTION_MS); onChange(curStart.intValue, curEnd.intValue) }
                        // The end handle is clamped to the range from start plus 1000 to totalMs,
                        // which keeps the same minimum gap from the other side.
                        2 -> { curEnd.intValue = ms.coerceIn(curStart.intValue + MIN_SELECTION_MS, totalMs); onChange(curStart.intValue, curEnd.intValue) }
                    }
                },
                onDragEnd = { active.intValue = 0 },
                onDragCancel = { active.intValue = 0 },
            )
        },
    ) {
        val count = heights.size
        // With no heights, nothing is drawn, including the handles.
        if (count == 0) return@Canvas
        // Each bar gets an equal slot, and the bar is 55% of that slot but at least 2 px wide.
        // With a width of 960 px and 48 bars, the slot is 20 px and the bar is 11 px.
        val spacing = size.width / count
        val barW = max(0.55f * spacing, 2f)
        val cy = size.height / 2f
        // Bars reach at most 62% of the canvas height and are centred on cy.
        val maxH = size.height * 0.62f
        // The mirrored state is read here so the canvas redraws during a drag as soon as a handle
        // moves.
        val startX = curStart.intValue.toFloat() / totalMs * size.width
        val endX = curEnd.intValue.toFloat() / totalMs * size.width
        // A faint tint spans the selected range behind the bars, and the max with 0 keeps the tint
        // width from going negative.
        drawRoundRect(
            color = color.copy(alpha = 0.10f),
            topLeft = Offset(startX, 0f),
            size = Size(max(endX - startX, 0f), size.height),
            cornerRadius = CornerRadius(10f),
        )
        for (i in 0 until count) {
            val x = i * spacing + spacing / 2f
            // Heights are clamped to between 0.2 and 1 of maxH and to no less than barW, so even
            // silent bars show as a short mark.
            val h = max(heights[i].coerceIn(0.2f, 1f) * maxH, barW)
            // A bar takes the accent colour only when its centre lies inside the selection.
            val barColor = if (x >= startX && x <= endX) color else ext.inkHint.copy(alpha = 0.35f)
            drawLine(barColor, Offset(x, cy - h / 2f), Offset(x, cy + h / 2f), barW, StrokeCap.Round)
        }
        // Draws the playback cursor at the same millisecond-to-pixel scale as the handles.
        positionMs?.let { pms ->
            val px = pms.toFloat() / totalMs * size.width
            drawLine(ChatTokens.danger, Offset(px, 4f), Offset(px, size.height - 4f), 2.5f)
        }
        // Each handle is a 14 px rounded bar centred on its boundary, with a white grip over the
        // middle 24% of the height.
        listOf(startX, endX).forEach { hx ->
            drawRoundRect(color, Offset(hx - 7f, 0f), Size(14f, size.height), CornerRadius(7f))
            drawLine(Color.White.copy(alpha = 0.85f), Offset(hx, size.height * 0.38f), Offset(hx, size.height * 0.62f), 2f, StrokeCap.Round)
        }
    }
}

/** The kept range as its own file: [file] itself when the whole recording is kept, else [VoiceTrimmer.trim]'s cut. */
private fun trimmedFile(totalMs: Int, file: File, startMs: Int, endMs: Int): File =
    if (startMs <= 0 && endMs >= totalMs) file else VoiceTrimmer.trim(file, startMs, endMs)
