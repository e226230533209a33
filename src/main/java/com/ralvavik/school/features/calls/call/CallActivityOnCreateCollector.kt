package com.ralvavik.school.features.calls.call

import android.util.Log

import androidx.lifecycle.Lifecycle

import kotlinx.coroutines.flow.FlowCollector

/**
 * kind 0 collects CallUi values; any other kind collects Pair<CallUi, AudioRoute>.
 */
class CallActivityOnCreateCollector(
  private val activity: CallActivity,
  private val kind: Int,
) : FlowCollector<Any?> {
  public override suspend fun emit(value: Any?) {
    when (kind) {
        0 -> {
          val s = value as CallUi
          with(activity) {
              if (s.phase != CallPhase.IDLE) {
                // Only after a non-idle phase has been seen can an idle state close the screen, so
                // an idle state before any call leaves it open.
                sawCall = true
              } else if (sawCall && missed.value == null && !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                // The call ended while the call screen was in the background: close it.
                Log.i("CallActivity", "the call is over while the call screen is in the background - closing it")
                finishAndRemoveTask()
              }
          }
        }
        else -> {
          val (state, route) = value as kotlin.Pair<CallUi, AudioRoute>
          with(activity) {
              if (state.phase != CallPhase.IDLE) sawCall = true
              // The call stopped ringing with the reply sheet open: keep it as a
              // reply to the missed call, or close it.
              if (state.phase != CallPhase.INCOMING && replies.value == ReplyTarget.INCOMING) {
                val pc = replyCall
                // Becomes a missed-call reply only for a positive call id once the call ended or
                // went idle; otherwise the sheet just closes.
                if (pc != null && pc.callId > 0 && (state.phase == CallPhase.ENDED || state.phase == CallPhase.IDLE)) {
                  missed.value = pc
                  replies.value = ReplyTarget.MISSED
                } else replies.value = null
              }
              // The waiting call is gone, so its reply sheet closes.
              if (state.waiting == null && replies.value == ReplyTarget.WAITING) replies.value = null
              // A voice send only carries over while the call shows as ended.
              if (state.phase != CallPhase.ENDED) voiceSent.value = false
              val live = state.phase == CallPhase.OUTGOING || state.phase == CallPhase.CONNECTING || state.phase == CallPhase.ACTIVE
              // Back-to-app works only while the call is outgoing, connecting or active.
              backToApp.isEnabled = live
              // Sensor only while the call is live on the earpiece.
              setProximity(live && route == AudioRoute.EARPIECE)
              // Call over and no missed-call reply showing: close the screen.
              if (state.phase == CallPhase.IDLE && sawCall && missed.value == null) finishAndRemoveTask()
          }
        }
    }
  }
}
