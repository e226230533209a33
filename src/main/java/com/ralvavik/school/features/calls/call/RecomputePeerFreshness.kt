package com.ralvavik.school.features.calls.call

import android.util.Log

/** How long after the other side's latest media session we keep waiting for
 *  them before the call is dropped. */
private const val PEER_FRESH_WINDOW_MS = 10_000L

internal suspend fun CallManager.recomputePeerFreshness(id: Long) {
    // The configured reconnect time plus 2 s comes first; 20 s configured gives 22 s.
    kotlinx.coroutines.delay(repository.configNow().reconnectSeconds * 1000L + 2_000)
    var waited = 0L
    while (true) {
        val now = android.os.SystemClock.elapsedRealtime()
        val stale = if (peerFreshAt > 0) now - peerFreshAt else null
        // Example: a session 4 s old after 3 s waited gets min(6000, 7000) = 6000 ms.
        var remaining = if (stale == null || stale >= PEER_FRESH_WINDOW_MS) 0L
        else minOf(PEER_FRESH_WINDOW_MS - stale, PEER_FRESH_WINDOW_MS - waited)
        // A recent session gets the rest of its window; none, or one older
        // than the window, ends the wait at once.
        if (remaining < 0) remaining = 0
        if (remaining <= 0) {
            val s = _state.value
            if (s.callId == id && s.peer == PeerState.RECONNECTING && isBusy()) dropped()
            return
        }
        Log.i("CallManager", "call $id: the other side has a new media session (${stale} ms ago) - ${remaining} ms more")
        kotlinx.coroutines.delay(remaining)
        // The waited total caps all extensions together at one window.
        waited += remaining
        if (_state.value.peer != PeerState.RECONNECTING) return
    }
}
