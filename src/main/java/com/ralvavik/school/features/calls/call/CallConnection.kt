package com.ralvavik.school.features.calls.call

import android.content.Context
import android.os.Build
import android.telecom.CallAudioState
import android.telecom.Connection

import androidx.annotation.RequiresApi

import com.ralvavik.school.features.calls.di.CallsEntryPoint

import dagger.hilt.android.EntryPointAccessors

/**
 * [CallConnection] — Telecom connection for a VoIP call. System call
 * actions are forwarded to [CallManager].
 */
@RequiresApi(Build.VERSION_CODES.O)
class CallConnection(
  private val appContext: Context,
  val callId: Long?,
) : Connection() {

  init {
    // Self-managed: the system shows no call UI of its own, so incoming UI comes from
    // onShowIncomingCallUi.
    connectionProperties = PROPERTY_SELF_MANAGED
    setAudioModeIsVoip(true)
    connectionCapabilities = CAPABILITY_HOLD or CAPABILITY_SUPPORT_HOLD or CAPABILITY_MUTE
  }

  /**
   * Resolved from the application context on every callback instead of holding a reference.
   */
  private fun manager(): CallManager =
    EntryPointAccessors
      .fromApplication(appContext.applicationContext, CallsEntryPoint::class.java)
      .callManager()

  /** System answer. */
  override fun onAnswer() {
    manager().answer()
  }

  /** Answers regardless of the requested video state. */
  override fun onAnswer(videoState: Int) {
    manager().answer()
  }

  /** System reject. */
  override fun onReject() {
    manager().decline()
  }

  /** System hang-up. */
  override fun onDisconnect() {
    manager().hangUp()
  }

  /**
   * An abort ends the call the same way as a hang-up.
   */
  override fun onAbort() {
    manager().hangUp()
  }

  override fun onHold() {
    manager().hold()
  }

  override fun onUnhold() {
    manager().resume()
  }

  /** Shows the incoming-call notification while the call is still ringing. */
  override fun onShowIncomingCallUi() {
    val snapshot = manager().state.value
    // Skipped once the call has been answered or ended.
    if (snapshot.phase != CallPhase.INCOMING) return
    // The manager's id wins, then the id this connection was created with, then 0.
    val id = snapshot.callId ?: callId ?: 0L
    CallNotifications.showIncoming(
      appContext,
      CallInvite(
        id,
        snapshot.peerUserId,
        snapshot.peerName,
        snapshot.peerRole,
        snapshot.peerImageUrl,
      ),
    )
  }

  override fun onSilence() {
    // Only the notification is silenced; the call keeps ringing.
    CallNotifications.silenceIncoming(appContext)
  }

  /** Telecom-reported audio routing → mirrored into CallAudioRouter. */
  @Suppress("DEPRECATION")
  override fun onCallAudioStateChanged(state: CallAudioState?) {
    // A null state is ignored, leaving the last mirrored routes in place.
    if (state != null) manager().audio.onTelecomAudioState(state)
  }
}
