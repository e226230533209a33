/*
 * A media3 player listener that writes playback facts into Compose state: it sets a flag once the
 * first video frame is rendered, and stores the duration when the player is ready.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

private class PlayerListener(
    private val firstFrameRendered: MutableState<Boolean>,
    private val player: ExoPlayer,
    private val activeDurationMs: MutableLongState,
) : Player.Listener {
    override fun onRenderedFirstFrame() {
        firstFrameRendered.value = true
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_READY) {
            // Duration is read at STATE_READY and clamped to zero, because ExoPlayer reports an
            // unknown duration as the negative C.TIME_UNSET.
            activeDurationMs.longValue = player.duration.coerceAtLeast(0L)
        }
    }
}
