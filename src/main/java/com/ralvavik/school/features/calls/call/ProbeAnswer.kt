package com.ralvavik.school.features.calls.call

import android.util.Log

import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun CallManager.probeAnswer(id: Long, asked: Long, gen: Int) {
    try {
        // No answer within 1500 ms ends the probe with no change.
        val dto = withTimeoutOrNull(1500) { server.get(id) } ?: return
        probeAnsweredAt = android.os.SystemClock.elapsedRealtime()
        val rtt = probeAnsweredAt - asked
        Log.i("CallManager", "call $id: probe answered in ${rtt} ms (try $gen, current ${attemptGen}, published ${media?.published == true})")
        val s = _state.value
        // A late answer is ignored once the call changed or stopped reconnecting.
        if (s.callId != id || !s.reconnecting) return@probeAnswer
        when (dto.status?.lowercase()) {
            "ended", "missed", "declined", "busy", "failed" -> { applyCall(dto); return@probeAnswer }
            else -> rememberPeer(dto)
        }
        // Only the current attempt acts on the answer, and only while nothing
        // is published yet: then the server answering means the network is back.
        if (gen != attemptGen || media?.published == true) return@probeAnswer
        onNetworkBack("probe")
    } finally {
        // Reset on every exit: timeout, early return or exception.
        probing = false
    }
}
