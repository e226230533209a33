package com.ralvavik.school.features.classpoints.presentation

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.delay

/**
 * Updates [now] with the current elapsed realtime once per second while the
 * rewards state has a last entry.
 */
internal suspend fun runRewardsTicker(
    rewards: RewardsState,
    now: MutableLongState,
) {
    // Checked again on every pass, so the ticker stops within a second of last becoming null.
    while (rewards.last != null) {
        now.longValue = SystemClock.elapsedRealtime()
        delay(1000)
    }
}
