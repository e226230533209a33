package com.ralvavik.school.features.calls.call

import android.os.SystemClock
import android.util.Log
import com.ralvavik.school.features.calls.data.CallDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal suspend fun CallManager.schedulePull(scope: CoroutineScope, id: Long) {
    // Retry loop with a capped wait so we never hang indefinitely.
    val pullDeadline = SystemClock.elapsedRealtime() + 12_000
    var attempts = 0
    // Stops once the call id changes or the phase leaves CONNECTING or ACTIVE.
    while (scope.isActive && _state.value.callId == id && (_state.value.phase == CallPhase.CONNECTING || _state.value.phase == CallPhase.ACTIVE)) {
        val m = media
        val pid = peerSessionId
        val result: CallMedia.PullResult = when {
            m == null -> CallMedia.PullResult.NOT_FOUND
            else -> {
                // Make sure our sender is published before pulling.
                if (!m.published && !m.start(ice())) CallMedia.PullResult.FAILED
                else if (pid == null) CallMedia.PullResult.NOT_FOUND
                else if (peerTracks.isNotEmpty() && !peerTracks.contains("audio"))
                    // The peer lists tracks but none is audio, so this counts as not found.
                    CallMedia.PullResult.NOT_FOUND
                else m.pull(pid, "audio")
            }
        }
        // A not-found result with both media and a peer session present is the only case worth a
        // fresh session.
        val recoverable = result == CallMedia.PullResult.NOT_FOUND &&
            m != null && pid != null

        if (result == CallMedia.PullResult.OK) {
            // Pull succeeded; re-apply hold if we're currently on hold.
            if (_state.value.held) m?.setHeld(true)
            return
        }
        attempts++

        if (SystemClock.elapsedRealtime() > pullDeadline) {
            Log.w("CallManager", "call $id: no peer track after $attempts tries; waiting for call.tracks")
            if (_state.value.reconnecting) {
                markAttemptFailed()
            }
            // A missing remote track while still connecting gets one
            // fresh session try.
            val phaseNow = _state.value.phase
            // freshPullTried limits this to one try, and it is skipped while reconnecting.
            if (recoverable && phaseNow == CallPhase.CONNECTING &&
                !_state.value.reconnecting && !freshPullTried
            ) {
                freshPullTried = true
                this.scope.launch { freshSession(id) }
            }
            return
        }
        delay(700L)
        // Refresh the peer's session info before the next try.
        val dto: CallDto? = server.get(id)
        // server.get suspends, so the call id is checked again before storing peer data.
        if (dto != null && _state.value.callId == id) {
            rememberPeer(dto)
        }
    }
}
