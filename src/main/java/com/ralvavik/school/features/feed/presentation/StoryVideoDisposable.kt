/*
 * Tears down a story's video player when its DisposableEffect leaves composition.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

internal class StoryVideoDisposable(
    private val player: ExoPlayer,
    private val listener: StoryVideoListener,
) : DisposableEffectResult {
    override fun dispose() {
        player.removeListener(listener)
        // The listener is detached before release, and the player cannot be used after this.
        player.release()
    }
}
