/*
 * Lets a Compose DisposableEffect call shutdown on the given AudioPlayer when the effect leaves
 * composition or its keys change.
 */
package com.ralvavik.school.features.directmessage.presentation

import androidx.compose.runtime.DisposableEffectResult
import com.ralvavik.school.features.classchat.presentation.AudioPlayer

internal class AudioPlayerDisposable(private val audioPlayer: AudioPlayer) : DisposableEffectResult {
  override fun dispose() {
    audioPlayer.shutdown()
  }
}
