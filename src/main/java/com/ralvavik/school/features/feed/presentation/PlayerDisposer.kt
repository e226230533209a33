package com.ralvavik.school.features.feed.presentation

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

/** On dispose: removes the first-frame listener and releases the player. */
internal class PlayerDisposer(
    val player: ExoPlayer,
    val listener: FirstFrameListener,
) : DisposableEffectResult {
    override fun dispose() {
        // Detach the listener first, then release; the player must not be used after release().
        player.removeListener(listener)
        player.release()
    }
}
