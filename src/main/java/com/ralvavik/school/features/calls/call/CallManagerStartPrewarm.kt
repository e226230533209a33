package com.ralvavik.school.features.calls.call

import android.util.Log

import kotlinx.coroutines.delay

private const val PREWARM_PULL_ATTEMPTS = 6

private const val PREWARM_PULL_INTERVAL_MS = 700L

/**
 * Prewarms call [id]: opens a session, publishes our audio, then tries to pull their
 * track. Success = their track pulled. Every step re-checks that the call is still
 * prewarming.
 */
suspend fun CallManager.startPrewarmAttempt(id: Long) {
    val ans = server.prewarmSession(id)
    // Each suspend may outlive the prewarm, so state is re-checked after it and a stale attempt
    // just returns.
    if (!stillPrewarming(id)) return
    val token = ans.sessionId
    if (token == null) {
        prewarmGaveUp(id, ans.code, ans.off, "session refused")
        return
    }
    prewarmSession = token
    val pub = startMedia(id, publishAudio = true)
    if (!pub) {
        // A publish failure is reported only if the call is still prewarming.
        if (!stillPrewarming(id)) return
        prewarmGaveUp(id, null, off = false, "publish failed")
        return
    }
    // Try to pull their published track; between misses, refresh the peer from the server.
    repeat(PREWARM_PULL_ATTEMPTS) {
        if (!stillPrewarming(id)) return
        if (prewarmPull(id)) {
            val ready = media
            Log.i("CallManager", "prewarm: ready (published + their track pulled, connected ${ready?.readySent == true})")
            return
        }
        delay(PREWARM_PULL_INTERVAL_MS)
        // This skips only the refresh; the check at the next pass exits.
        if (!stillPrewarming(id)) return@repeat
        server.get(id)?.let { dto ->
            if (_state.value.callId == id) rememberPeer(dto)
        }
    }
    // Running out of attempts is not reported as giving up.
    if (stillPrewarming(id)) Log.i("CallManager", "prewarm: published, their track not pulled yet (pulled after Answer)")
}
