package com.ralvavik.school.features.calls.call

/** The system did not show the reported incoming call: if that call is still
 *  ringing here, fall back to the incoming-call notification. */
internal fun CallManager.onTelecomIncomingFailedAction(callId: Long?) {
    val cur = _state.value
    // A null callId matches whichever call is ringing; otherwise only that exact call falls back.
    if (cur.phase != CallPhase.INCOMING || (callId != null && cur.callId != callId)) return
    CallNotifications.showIncoming(
        context, CallInvite(cur.callId ?: 0, cur.peerUserId, cur.peerName, cur.peerRole, cur.peerImageUrl)
    )
}
