/*
 * Drives the manager's answer and failure paths. The hub's events and reconnected flows go to
 * CallManagerCollector, which routes them to handle or resync. runAnswer moves an INCOMING call to
 * CONNECTING and starts audio and network watching. It then either accepts and starts media, or
 * reuses a prewarmed session and falls back if the server dropped it.
 */
package com.ralvavik.school.features.calls.call

import android.os.SystemClock
import android.telecom.DisconnectCause
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import com.ralvavik.school.localization.TrGlobal
import com.ralvavik.school.localization.trText
import com.ralvavik.school.ui.start
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal suspend fun CallManager.collectEvents() {
  hub.events.collect(CallManagerCollector(this, 0))
}

internal suspend fun CallManager.collectReconnected() {
  hub.reconnected.collect(CallManagerCollector(this, 1))
}

internal suspend fun CallManager.runAnswer() {
  val callId = _state.value.callId ?: return
  if (_state.value.phase != CallPhase.INCOMING) return
  ringTimeout?.cancel()
  try {
    NotificationManagerCompat.from(context).cancel(77801)
  } catch (t: Throwable) {
  }
  _state.update { it.copy(phase = CallPhase.CONNECTING) }
  connection?.let { c -> try { c.setActive() } catch (t: Throwable) {} }
  tones.stopAll()
  // Bumping audioGen makes any AudioGenerationAction created for the previous generation a no-op.
  audioGen++
  audio.start()
  context.start()
  watchNetwork(true)
  val answeredAt = SystemClock.elapsedRealtime()
  armFirstAudio(callId, answeredAt)
  val prewarmed = answerPrewarmed(callId)
  if (!prewarmed) {
    val accepted = server.accept(callId)
    val dto = accepted.getOrElse { error -> failed(error); return }
    // accept suspends, so the call may have ended or been replaced meanwhile, and this must not
    // touch a different call.
    if (_state.value.callId != callId || _state.value.phase != CallPhase.CONNECTING) return
    startHeartbeat(callId)
    armConnectTimeout(callId)
    applyCall(dto)
    startMedia(callId, false)
    return
  }
  startHeartbeat(callId)
  armConnectTimeout(callId)
  // A prewarmed session that already sent its ready signal is treated as ready now, without
  // waiting for accept.
  if (media?.readySent == true) onMediaReady()
  val accepted = server.accept(callId)
  val dto = accepted.getOrElse { error -> failed(error); return }
  if (_state.value.callId != callId) return
  val ph = _state.value.phase
  if (ph != CallPhase.CONNECTING && ph != CallPhase.ACTIVE) return
  // Prewarmed media is reused only when the server returns the same session id, and a null id
  // never matches.
  val sessionStillValid = dto.rtc?.mySessionId != null && dto.rtc?.mySessionId == prewarmSession
  if (sessionStillValid) {
    applyCall(dto)
    return
  }
  Log.i("CallManager", "prewarm: the server didn't keep our session (${dto.rtc?.mySessionId ?: "none"}) - today's path")
  prewarmedThisCall = false
  pullJob?.cancel(); pullJob = null
  media?.close(); media = null
  // Media is restarted below, so an ACTIVE phase reached through prewarm drops back to CONNECTING.
  if (_state.value.phase == CallPhase.ACTIVE) _state.update { it.copy(phase = CallPhase.CONNECTING) }
  applyCall(dto)
  startMedia(callId, false)
}

internal suspend fun CallManager.checkConnectTimeout(callId: Long) {
  delay(25_000L)
  // A call that is reconnecting is exempt, so an ongoing resync is not cut off by this timer.
  if (_state.value.callId == callId && _state.value.phase == CallPhase.CONNECTING && !_state.value.reconnecting) {
    end(TrGlobal.translator?.trText("calls.call_failed", "Call failed") ?: "Call failed", "failed", CallEnd.FAILED)
  }
}

// Only a refusal from the server carries a message worth showing; anything else gets the generic text.
private fun CallManager.failed(e: Throwable) {
  val m = e.message
  val serverMessage = when {
    m.isNullOrBlank() -> null
    m.startsWith("HTTP") -> null
    e !is CallRefused -> null
    else -> m
  }
  finish(serverMessage ?: (TrGlobal.translator?.trText("calls.call_failed", "Call failed") ?: "Call failed"), DisconnectCause.ERROR, CallEnd.FAILED, null)
}
