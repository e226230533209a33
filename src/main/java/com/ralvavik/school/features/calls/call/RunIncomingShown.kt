package com.ralvavik.school.features.calls.call

/** The incoming call is shown: tell the server, once per call, that the phone is ringing. */
internal suspend fun CallManager.runIncomingShown(callId: Long) {
    val state = _state.value
    if (state.phase != CallPhase.INCOMING || state.callId != callId) return
    // ringingSentFor keeps a repeated show of the same call from reporting ringing twice.
    if (ringingSentFor == callId) return
    ringingSentFor = callId
    server.ringing(callId)
}
