/*
 * Reacts to a media failure on the current call and ignores other call ids; while reconnecting it
 * only marks the attempt failed, otherwise the phase picks the response: drop a prewarm, release
 * media, or end the call as failed.
 */
package com.ralvavik.school.features.calls.call

import com.ralvavik.school.localization.TrGlobal
import com.ralvavik.school.localization.trText

internal fun CallManager.onMediaFailed(id: Long, gen: Int) {
    val s = _state.value
    if (s.callId != id) return
    if (s.reconnecting) {
        // A failure from an older attempt generation is ignored.
        if (gen == attemptGen) markAttemptFailed()
        return
    }
    when (s.phase) {
        CallPhase.HANDOFF -> {
            // Media failed while prewarming: give up on the prewarm.
            if (prewarmActive) {
                prewarmGaveUp(id, null, false, "media failed (ice_failed)")
            }
        }
        CallPhase.TELEPORTING -> {
            media?.close()
            media = null
        }
        CallPhase.CONNECTING, CallPhase.RECONNECTING -> {
            // Falls back to the English text when no translator is set.
            val text = TrGlobal.translator?.trText("calls.call_failed", "Call failed") ?: "Call failed"
            end(text, "failed", CallEnd.FAILED)
        }
        else -> Unit
    }
}
