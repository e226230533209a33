/*
 * Ends the current call so that the waiting call can be answered afterwards, leaving the waiting
 * call id and a deferred on the manager for the follow-up step.
 */
package com.ralvavik.school.features.calls.call

import android.telecom.DisconnectCause
import kotlinx.coroutines.CompletableDeferred

internal class EndAndAnswerAction(private val manager: CallManager) {
    suspend operator fun invoke() {
        val s = manager._state.value
        // Nothing is ended when no call is waiting.
        val waiting = s.waiting ?: return
    manager.answerAfterEnd = waiting.callId
    val done = CompletableDeferred<Unit>()
    manager.endBeforeAnswer = done
    manager.finish(CallManager.endedText(s), DisconnectCause.LOCAL, CallEnd.HANGUP, null)
    s.callId?.let { manager.server.end(it, "hangup") }
    // Signals that the end request for the current call has been sent.
    done.complete(Unit)
    }
}
