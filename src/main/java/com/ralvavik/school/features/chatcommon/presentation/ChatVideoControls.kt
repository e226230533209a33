/*
 * Draws the button row for an in-chat video player, with a 10-second rewind, a central play, pause
 * or replay toggle and a 10-second forward, all acting on one ExoPlayer. Both seek buttons pass
 * the player, the duration and the jump, controls and hideAt states to seekBy with a signed
 * millisecond offset. The centre button picks its action from ended and playing, then calls poke.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Forward10
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Replay
import androidx.compose.material.icons.rounded.Replay10
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer

import com.ralvavik.school.localization.tr

private class ChatVideoControls(
    private val player: ExoPlayer,
    private val duration: MutableLongState,
    private val jump: MutableState<String>,
    private val controls: MutableState<Boolean>,
    private val hideAt: MutableLongState,
    private val ended: MutableState<Boolean>,
    private val playing: MutableState<Boolean>,
) {
    /**
     * Declared on AnimatedVisibilityScope, so it can only be called from inside an
     * AnimatedVisibility content block.
     */
    @Composable
    fun AnimatedVisibilityScope.Content() {
        Row(
            horizontalArrangement = Arrangement.spacedBy(26.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The offset is in milliseconds, so -10_000L moves back 10 seconds and the forward
            // button passes +10_000L.
            RoundBtn(Icons.Rounded.Replay10, "-10", 52.dp) { seekBy(player, duration, jump, controls, hideAt, -10_000L) }
            // Reading both states here makes the icon and label recompose when they change. The
            // label checks only playing, so after the end it shows Play beside the Replay icon.
            val endedS = ended.value; val playS = playing.value
            RoundBtn(
                if (endedS) Icons.Rounded.Replay else if (playS) Icons.Rounded.Pause else Icons.Rounded.PlayArrow,
                if (playS) tr("chat.video.pause", "Pause") else tr("chat.video.play", "Play"), 74.dp
            ) {
                // State is read at click time, not at composition time.
                if (ended.value) { player.seekTo(0); player.play() }
                else if (playing.value) player.pause() else player.play()
                // Runs after every branch of the toggle, including the restart from zero.
                poke(controls, hideAt)
            }
            RoundBtn(Icons.Rounded.Forward10, "+10", 52.dp) { seekBy(player, duration, jump, controls, hideAt, 10_000L) }
        }
    }
}
