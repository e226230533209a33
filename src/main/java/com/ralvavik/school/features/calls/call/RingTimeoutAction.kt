/*
 * Closes a call whose ringing ran out, packaged as a no-argument function; the kind picks how it
 * ends.
 */
package com.ralvavik.school.features.calls.call

import android.telecom.DisconnectCause
import com.ralvavik.school.localization.TrGlobal
import com.ralvavik.school.localization.trText

internal class RingTimeoutAction(
    private val manager: CallManager,
    private val kind: Int
) : () -> Unit {
  override fun invoke() {
    // Kind 0 is the only missed case; every other value counts as no answer. Both texts fall back
    // to English when no translator is set.
    when(kind) {
      // A missed call finishes with code 5; no answer ends via "hangup".
      0 -> manager.finish(TrGlobal.translator?.trText("calls.missed", "Missed call") ?: "Missed call", DisconnectCause.MISSED, CallEnd.MISSED, null)
      else -> manager.end(TrGlobal.translator?.trText("calls.no_answer", "No answer") ?: "No answer", "hangup", CallEnd.NO_ANSWER)
    }
  }
}
