/*
 * Detaches the state listener when the enclosing DisposableEffect leaves composition, so it stops
 * writing to the buffering and first-frame flags.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

internal class RemovePlayerListenerOnDispose(
    private val player: ExoPlayer,
    private val listener: PlayerStateListener,
) : DisposableEffectResult {
    override fun dispose() {
        player.removeListener(listener)
    }
}
