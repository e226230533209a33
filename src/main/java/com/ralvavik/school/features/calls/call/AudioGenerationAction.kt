/*
 * Deferred audio step tied to one audio generation: kind 0 stops audio if the manager is idle,
 * other kinds run syncLoop while busy, and stale generations do nothing.
 */
package com.ralvavik.school.features.calls.call

internal class AudioGenerationAction(
    private val manager: CallManager,
    private val generation: Int,
    private val kind: Int
) : () -> Unit {
  override fun invoke() {
    when(kind) {
      0 -> {
        run {
        if (manager.audioGen != generation) return@run
        if (!manager.isBusy()) manager.audio.stop()
    }
      }
      else -> {
        run {
        if (manager.audioGen != generation) return@run
        if (manager.isBusy()) {
          manager.syncLoop()
        }
    }
      }
    }
  }
}
