package com.ralvavik.school.features.feed.presentation

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player

/**
 * Flips `firstFrameState` to true once the player has rendered its first frame.
 */
internal class FirstFrameListener(
    val firstFrameState: MutableState<Boolean>,
) : Player.Listener {
    /**
     * Only ever sets the flag to true, so it stays true after the first frame.
     */
    override fun onRenderedFirstFrame() {
        firstFrameState.value = true
    }
}
