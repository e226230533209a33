/*
 * Prewarms a pull for the call id of a Tracks signal, and the cast throws for any other signal.
 */
package com.ralvavik.school.features.calls.call

internal class PrewarmPullAction(private val manager: CallManager, private val sig: CallSignal) {
    suspend operator fun invoke() {
        manager.prewarmPull((sig as CallSignal.Tracks).callId)
    }
}
