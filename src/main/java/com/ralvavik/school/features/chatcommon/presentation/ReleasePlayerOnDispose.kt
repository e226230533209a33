package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.runtime.DisposableEffectScope
import androidx.media3.exoplayer.ExoPlayer

/**
 * Releases the given player when run; the player must not be used after this.
 */
private class ReleasePlayerOnDispose(
    private val scope: DisposableEffectScope,
    private val player: ExoPlayer,
) : Runnable {
    override fun run() {
        // Release errors are swallowed so disposal never fails.
        runCatching { player.release() }
    }
}
