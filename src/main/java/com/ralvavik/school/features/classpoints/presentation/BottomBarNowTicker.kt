package com.ralvavik.school.features.classpoints.presentation

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.delay

// 1Hz clock feeding the bottom-bar live timer: ticks every 1s while the
// "last given" entry is present.
suspend fun bottomBarNowTicker(state: ClassPointsUiState, now: MutableLongState) {
    // The loop ends once last is null when checked here, so ticking stops without an entry;
    // otherwise only cancellation stops it.
    while (state.last != null) {
        // elapsedRealtime is monotonic and ignores wall-clock changes, so elapsed-time math stays
        // consistent.
        now.longValue = SystemClock.elapsedRealtime()
        delay(1000)
    }
}
