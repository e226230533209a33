package com.ralvavik.school.features.calls.call

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

internal class FinishAnswerAction(private val answerIt: Boolean, private val manager: CallManager, private val promote: CallInvite, private val endSent: CompletableDeferred<Unit>?) {
    suspend operator fun invoke() {
        // Waits 150 ms before auto-answering and 600 ms before ringing.
        delay(if (answerIt) 150 else 600)
    // When answering, wait (at most 4s) until the end of the previous call has been sent.
    if (answerIt) withTimeoutOrNull(4_000) { AwaitEndSent(endSent).invoke() }
    // Gives up if the phase left ENDED during the waits.
    if (manager._state.value.phase != CallPhase.ENDED) return
    // Rings only when the call is not answered automatically.
    manager.ringNow(promote, openActivity = false, ring = !answerIt)
    if (answerIt) manager.answer()
    }
}
