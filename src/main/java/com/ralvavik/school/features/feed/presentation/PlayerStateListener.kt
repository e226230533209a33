/*
 * Turns player events into the two Compose flags that CurrentPageCollector resets on each page
 * change: buffering follows the playback state, and the first rendered frame clears buffering.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player

internal class PlayerStateListener(
    private val isBuffering: MutableState<Boolean>,
    private val firstFrameRendered: MutableState<Boolean>,
) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        isBuffering.value = playbackState == Player.STATE_BUFFERING
    }

    override fun onRenderedFirstFrame() {
        firstFrameRendered.value = true
        isBuffering.value = false
    }
}
