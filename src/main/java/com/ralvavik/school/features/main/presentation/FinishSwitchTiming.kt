package com.ralvavik.school.features.main.presentation

import com.ralvavik.school.core.poll.SwitchTiming

/**
 * Cierra la medición de un cambio de tab.
 */
internal suspend fun FinishSwitchTiming(switchTiming: SwitchTiming) {
    // Only forwards to SwitchTiming; it adds no state and no delay of its own.
    switchTiming.finish()
}
