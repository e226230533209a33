package com.ralvavik.school.features.calls.call

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Pings the server while this call is busy; once it reports a status other
 *  than answered/ringing, applies the server's call or finishes with that status. */
internal suspend fun CallManager.runHeartbeat(scope: CoroutineScope, callId: Long) {
    val config = repository.configNow()
    // Floored at 5 seconds, so a configured 2 gives 5000 ms and 30 gives 30000 ms.
    val intervalMs = (config.heartbeatSeconds.coerceAtLeast(5) * 1000L)
    while (scope.isActive) {
        delay(intervalMs)
        val s = _state.value
        // Rechecked after each sleep, because the call may have ended or been replaced meanwhile.
        if (s.callId != callId || !isBusy()) break
        val status = server.heartbeat(callId)
        // A null status keeps pinging instead of ending the call.
        if (status == null || status.equals("answered", true) || status.equals("ringing", true)) continue
        val finalCall = server.get(callId)
        if (finalCall != null) {
            applyCall(finalCall)
        } else {
            finishAs(status, null, null, null, 0, null)
        }
        break
    }
}
