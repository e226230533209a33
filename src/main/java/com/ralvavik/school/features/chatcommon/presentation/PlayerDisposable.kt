/*
 * Stops a Compose-held ExoPlayer when its DisposableEffect leaves, then posts DelayedPlayerRelease
 * to the main thread 400 ms later.
 */
package com.ralvavik.school.features.chatcommon.presentation

import android.os.Handler
import android.os.Looper

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.media3.exoplayer.ExoPlayer

private class PlayerDisposable(
    private val scope: DisposableEffectScope,
    private val player: ExoPlayer,
) : DisposableEffectResult {
    override fun dispose() {
        try {
            // Pausing, muting and detaching the surface happen at once, so nothing is heard or
            // drawn during the delay.
            player.playWhenReady = false
            player.volume = 0f
            player.clearVideoSurface()
        } catch (e: Throwable) {
            // Best effort: failures while stopping playback are ignored.
        }

        // The Handler uses the main looper, so the task runs on the main thread whatever thread
        // calls dispose.
        Handler(Looper.getMainLooper()).postDelayed(DelayedPlayerRelease(scope, player), 400)
    }
}
