/*
 * Forwards ExoPlayer events into Compose state, so that readiness reports the clip duration, the
 * end of playback fires a callback and the first rendered frame sets a flag. Callbacks are read
 * through State on every event, so the latest lambdas run without the listener being registered
 * again.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

internal class StoryVideoListener(
    private val latestReady: State<(durationMs: Long) -> Unit>,
    private val player: ExoPlayer,
    private val latestEnded: State<() -> Unit>,
    private val firstFrame: MutableState<Boolean>,
) : Player.Listener {
    /**
     * READY can occur again after buffering, so the ready callback may run more than once per
     * clip.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            // Unknown or non-positive durations are reported as 0.
            Player.STATE_READY -> latestReady.value.invoke(
                player.duration.takeIf { it > 0 && it != androidx.media3.common.C.TIME_UNSET }
                    ?: 0L,
            )
            Player.STATE_ENDED -> latestEnded.value.invoke()
        }
    }
    override fun onRenderedFirstFrame() { firstFrame.value = true }
}
