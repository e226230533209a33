package com.ralvavik.school.features.calls.call

internal class HangUpAction(
    private val manager: CallManager,
) {
    operator fun invoke() {
        val s = manager._state.value
        // Incoming calls are declined; outgoing, connecting and active calls end as HANGUP; other
        // phases are ignored.
        when (s.phase) {
            CallPhase.OUTGOING -> manager.end(CallManager.endedText(manager._state.value), "hangup", CallEnd.HANGUP)
            CallPhase.INCOMING -> manager.decline()
            CallPhase.CONNECTING, CallPhase.ACTIVE -> manager.end(CallManager.endedText(manager._state.value), "hangup", CallEnd.HANGUP)
            else -> {}
        }
    }
}
