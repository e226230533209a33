/*
 * Runs one reconnect attempt: it discards the old pull job, media and ICE servers and starts a new
 * media session within six seconds. It marks the attempt failed only if this generation is still
 * the current one.
 */
package com.ralvavik.school.features.calls.call

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun CallManager.startAttempt(gen: Int, id: Long, scope: CoroutineScope) {
    // The new media session gets a bounded time to publish.
    val tried = withTimeoutOrNull(6_000) {
        if (_state.value.callId == id && _state.value.reconnecting) {
            Log.i("CallManager", "call $id: reconnect - new media session")
            pullJob?.cancel()
            pullJob = null
            media?.close()
            media = null
            iceServers = null
            startMedia(id, false)
        } else {
            false
        }
    }
    // A timeout yields null, which counts as failure just like false.
    val ok = tried == true
    if (!ok && scope.isActive && gen == attemptGen) {
        if (tried == null) Log.i("CallManager", "call $id: reconnect try $gen did not publish in time")
        markAttemptFailed()
    }
}
