/*
 * Collects the call manager's state and sets the status text for ringing, active and ended calls;
 * on Ended it cancels the scheduler and finishes with the end reason.
 */
package com.ralvavik.school.features.calls.call

internal suspend fun CallActivity.collectCallState() {
    manager.state.collect {
        when (val s = it) {
            is CallState.Ringing ->
                status.text = if (s.incoming) "Incoming call — answer to continue" else "Calling…"
            is CallState.Active ->
                status.text = peerName(s)
            is CallState.Ended -> {
                status.text = "Call ended"
                callScheduler.cancel()
                finishAfterEnd = true
                finishWithEnd(s.reason)
            }
            else -> Unit
        }
    }
}
