package com.ralvavik.school.features.calls.call

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Handles an incoming [invite]: while a call is connecting or active it is held as the waiting
 *  call, otherwise it rings. */
internal suspend fun CallManager.runIncoming(invite: CallInvite, fromPush: Boolean) {
    val now = _state.value
    val currentId = now.callId
    if (currentId != null && currentId == invite.callId) return                 // already on it
    // An invite whose ring window ended more than 15 s ago is stale.
    if (invite.ringUntilMs > 0 && System.currentTimeMillis() > invite.ringUntilMs + 15_000L) return

    if (isBusy()) {
        // A second call while one is connecting or active is held behind it. While busy in any
        // other phase the new call is ignored.
        if (now.phase != CallPhase.ACTIVE && now.phase != CallPhase.CONNECTING) return
        // The same waiting call arriving twice must not re-ring or re-ack.
        val stillWaiting = _state.value.waiting
        if (stillWaiting != null && stillWaiting.callId == invite.callId) return
        // Only one call can wait; a further one is ignored.
        if (stillWaiting != null) return
        _state.update { it.copy(waiting = invite) }
        syncLoop()
        // Only one waiting timer may run, so any earlier one is cancelled before a new one starts.
        waitingTimeout?.cancel(null)
        val ringMs = repository.configNow().ringSeconds * 1000L
        // How long the waiting call may hold: what is left of its ring window (or a full ring),
        // kept within 5 s..ring + 5 s, plus 5 s.
        val window = (if (invite.ringUntilMs > 0) invite.ringUntilMs - System.currentTimeMillis() else ringMs)
            .coerceIn(5000L, ringMs + 5000L) + 5000L
        // With a 30 s ring and 2 s left, the window is 5 s + 5 s = 10 s. With 60 s left, it is
        // capped at 35 s + 5 s = 40 s.
        waitingTimeout = scope.launch { onWaitingDelayed(window, invite) }
        // Tell the server the waiting call is ringing.
        server.ringing(invite.callId)
        return
    }

    // Not busy: the invite rings at once.
    ringNow(invite, fromPush, true)
}
