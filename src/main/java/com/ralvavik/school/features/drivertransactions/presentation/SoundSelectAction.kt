package com.ralvavik.school.features.drivertransactions.presentation

import com.ralvavik.school.features.drivertransactions.domain.DriverSound

// Passes the bound sound to the selection callback.
private class SoundSelectAction(
  private val onSelect: (DriverSound) -> Unit,
  private val sound: DriverSound,
) : () -> Unit {
  /**
   * Reports the sound fixed at construction, whatever the caller holds later.
   */
  override fun invoke() {
    onSelect(sound)
  }
}
