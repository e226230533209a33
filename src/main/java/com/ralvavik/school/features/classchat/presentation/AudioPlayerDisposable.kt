/*
 * Wraps an AudioPlayer in a DisposableEffectResult whose dispose call shuts the player down.
 */
package com.ralvavik.school.features.classchat.presentation

import androidx.compose.runtime.DisposableEffectResult

fun AudioPlayerDisposable(player: AudioPlayer): DisposableEffectResult = object : DisposableEffectResult {
    override fun dispose() {
        player.shutdown()
    }
}
