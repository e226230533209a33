/*
 * Releases the shared player when the enclosing DisposableEffect leaves composition; the player
 * cannot be used afterwards.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

internal class ReleasePlayerOnDispose(
    private val player: ExoPlayer,
) : DisposableEffectResult {
    override fun dispose() {
        player.release()
    }
}
