package com.ralvavik.school.features.calls.call

import com.ralvavik.school.features.calls.data.CallDto
import kotlinx.coroutines.delay

/** Four seconds after placing a call, if it is still outgoing and not yet
 *  ringing, fetches the call from the server and applies it. */
internal suspend fun CallManager.checkOutgoingCall(call: CallDto) {
    delay(4_000)
    val s = _state.value
    // Skips if another call took over, the phase moved on, or ringing arrived.
    if (s.callId != call.id || s.phase != CallPhase.OUTGOING || s.ringing) return
    // A null result leaves state unchanged.
    server.get(call.id)?.let { applyCall(it) }
}
