/*
 * Draws the bottom control bar of a chat video player: a seek slider over a buffered-progress
 * track, an elapsed/total time readout, a speed toggle, a mute button and optional save buttons.
 * The class keeps no state of its own. Its properties delegate to MutableState holders passed into
 * the constructor, so whoever created them sees every change. Each speed, mute and slider action
 * updates that shared state, applies it to the ExoPlayer, then calls pokeControls to keep the bar
 * visible.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.VolumeOff
import androidx.compose.material.icons.rounded.VolumeUp
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.dialogSafeInsets

/**
 * Content must be called from inside an AnimatedVisibilityScope; every constructor state holder is
 * read or written through the delegated properties below.
 */
internal class ChatVideoControlsContent(
    private val player: ExoPlayer,
    position: MutableLongState,
    duration: MutableLongState,
    buffered: MutableFloatState,
    speed: MutableFloatState,
    muted: MutableState<Boolean>,
    scrubbing: MutableState<Boolean>,
    scrubValue: MutableFloatState,
    controls: MutableState<Boolean>,
    hideAt: MutableLongState,
    private val url: String,
    private val showSaveButtons: Boolean,
    private val saveState: MediaSaveState,
) {
    /**
     * Position, duration and buffered are delegated as val, so this class only reads them and
     * never changes playback progress itself.
     */
    private val position by position
    private val duration by duration
    private val buffered by buffered
    /**
     * These delegates are var, so assignments here write straight into the caller's state holders.
     */
    private var speed by speed
    private var muted by muted
    private var scrubbing by scrubbing
    private var scrubValue by scrubValue
    private var controls by controls
    private var hideAt by hideAt

    @Composable
    fun AnimatedVisibilityScope.Content() {
        // Gives the slider fraction; for example, position 30000 and duration 120000 give 0.25,
        // while a zero duration yields 0 instead of dividing by zero.
        val progress =
            if (duration > 0L) {
                // During a drag, the thumb follows the user's value rather than the playback
                // position.
                if (scrubbing) {
                    scrubValue
                } else {
                    position.toFloat() / duration
                }
            } else {
                0f
            }

        fun updateSpeed() {
            // Cycles 1 to 1.5 to 2 to 0.5 and back to 1; any speed outside this cycle resets to 1.
            speed =
                when (speed) {
                    1f -> 1.5f
                    1.5f -> 2f
                    2f -> 0.5f
                    else -> 1f
                }
            player.setPlaybackSpeed(speed)
            pokeControls()
        }

        fun updateMuted() {
            muted = !muted
            // Mute switches between silent and full volume, so any volume set before muting is not
            // restored.
            player.volume = if (muted) 0f else 1f
            pokeControls()
        }

        // The background fades from transparent at the top to 78% black, and the inset padding
        // keeps the bar clear of system bars.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color.Transparent,
                                Color.Black.copy(alpha = 0.78f),
                            ),
                        ),
                    ).windowInsetsPadding(dialogSafeInsets())
                    .padding(start = 16.dp, top = 26.dp, end = 16.dp, bottom = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                // A faint full-width track sits behind the slider and shows through its
                // transparent inactive track.
                Box(
                    modifier =
                        Modifier
                            .align(Alignment.Center)
                            .fillMaxWidth()
                            .height(3.dp)
                            .clip(RoundedCornerShape(50))
                            .background(Color.White.copy(alpha = .18f)),
                )
                // Shows buffered progress as a width fraction, clamped to 0..1 so an out-of-range
                // value cannot stretch or invert the bar.
                Box(
                    modifier =
                        Modifier
                            .align(Alignment.CenterStart)
                            .fillMaxWidth(buffered.coerceIn(0f, 1f))
                            .height(3.dp)
                            .clip(RoundedCornerShape(50))
                            .background(Color.White.copy(alpha = .34f)),
                )
                // Dragging only records the value; the player seeks once, when the drag finishes.
                Slider(
                    value = progress.coerceIn(0f, 1f),
                    onValueChange = {
                        scrubbing = true
                        scrubValue = it
                        pokeControls()
                    },
                    modifier = Modifier.fillMaxWidth(),
                    onValueChangeFinished = {
                        if (duration > 0L) {
                            // Turns the fraction into milliseconds; for example, 0.5 of 90000
                            // seeks to 45000.
                            player.seekTo((scrubValue * duration).toLong())
                        }
                        scrubbing = false
                        pokeControls()
                    },
                    colors =
                        SliderDefaults.colors(
                            thumbColor = Color.White,
                            activeTrackColor = Color.White,
                            inactiveTrackColor = Color.Transparent,
                        ),
                    interactionSource = remember { MutableInteractionSource() },
                )
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // While scrubbing, the readout shows the time under the thumb rather than the
                // current playback time.
                Text(
                    clock(if (scrubbing && duration > 0L) (scrubValue * duration).toLong() else position),
                    color = Color.White,
                    fontSize = 12.5.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Text(
                    "  /  ${clock(duration)}",
                    color = Color.White.copy(alpha = 0.7f),
                    fontSize = 12.5.sp,
                )
                Spacer(Modifier.weight(1f))
                // Trims a trailing ".0", so 1.0 shows as "1x" and 1.5 shows as "1.5x".
                Text(
                    "${speed.toString().removeSuffix(".0")}x",
                    color = Color.White,
                    fontSize = 12.5.sp,
                    fontWeight = FontWeight.Bold,
                    modifier =
                        Modifier
                            .clip(RoundedCornerShape(50))
                            .background(Color.White.copy(alpha = .16f))
                            .clickable(onClick = { updateSpeed() })
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                )
                Spacer(Modifier.width(10.dp))
                RoundBtn(
                    if (muted) Icons.Rounded.VolumeOff else Icons.Rounded.VolumeUp,
                    tr("chat.video.sound", "Sound"),
                    36.dp,
                ) { updateMuted() }
                // Save buttons appear only when enabled, and receive no file name.
                if (showSaveButtons) {
                    Spacer(Modifier.width(10.dp))
                    MediaSaveButtons(
                        url = url,
                        fileName = null,
                        type = UiAttachmentType.VIDEO,
                        state = saveState,
                    )
                }
            }
        }
    }

    /**
     * Keeps the controls shown and pushes the hide deadline to 3400 ms from now on the monotonic
     * elapsedRealtime clock, which wall-clock changes do not affect.
     */
    private fun pokeControls() {
        controls = true
        hideAt = android.os.SystemClock.elapsedRealtime() + 3400L
    }
}
