/*
 * Begins an outgoing call. It clears any previous call, shows a muted outgoing UI, marks the hub
 * as in a call, starts audio and network watching, then suspends on the server's start request. An
 * accepted call is checked for cancellation and busy status, offered to the system telecom
 * service, given a ring timeout and applied. A refusal or unavailable result ends the call with a
 * localized message.
 */
package com.ralvavik.school.features.calls.call

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.telecom.DisconnectCause
import android.telecom.TelecomManager
import android.util.Log

import com.ralvavik.school.features.calls.domain.CallPeer
import com.ralvavik.school.localization.TrGlobal
import com.ralvavik.school.localization.trText
import com.ralvavik.school.ui.start

import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Starts an outgoing call to [peer] and handles every `StartResult` arm; follow-up
// work for an accepted call is launched in [scope].
suspend fun CallManager.startOutgoing(scope: CoroutineScope, peer: CallPeer) {
    // Returns before any reset, so nothing about the current call changes when isBusy is true.
    if (isBusy) return
    closeJob?.cancel()
    resetCall()
    tones.stopAll()
    audioGen++
    earlyRinging = null
    earlyWaiting = false
    _state.value = CallUi(
        phase = CallPhase.OUTGOING,
        muted = true,
        outgoing = true,
        peerUserId = peer.userId,
        peerName = peer.name,
        peerRole = peer.role,
        peerImageUrl = peer.imageUrl,
    )
    hub._inCall.value = true
    audio.start()
    context.start()
    watchNetwork(outgoing = true)

    // Suspends. The user may hang up meanwhile, and the phase check in the Ok arm catches that.
    // Each attempt sends a new random UUID string.
    val result = server.start(peer.userId, UUID.randomUUID().toString())
    when (result) {
        is StartResult.Ok -> {
            val call = result.call
            if (_state.value.phase != CallPhase.OUTGOING) {
                // Cancelled while the request was in flight.
                server.end(call.id, "hangup")
                return
            }
            _state.update { it.copy(callId = call.id) }
            // The status compare ignores case. The message is the server's non-blank outcomeText,
            // else the translated "calls.busy" text, else the literal "Busy".
            if (call.status.equals("busy", ignoreCase = true)) {
                finish(
                    call.outcomeText?.takeIf { it.isNotBlank() }
                        ?: TrGlobal.translator?.trText("calls.busy", "Busy") ?: "Busy",
                    DisconnectCause.BUSY,
                    CallEnd.BUSY,
                    null,
                )
                return
            }
            // Hand the outgoing call to the system telecom service when it permits one.
            val ctx = context
            // isOutgoingCallPermitted and placeCall are called only on API 26 and above. Any
            // exception inside runCatching is only logged, and the call continues without telecom.
            if (Build.VERSION.SDK_INT >= 26 && ensureRegistered(ctx)) {
                val telecomManager = ctx.getSystemService(TelecomManager::class.java)
                if (telecomManager != null) {
                    runCatching {
                        val accountHandle = handle(ctx)
                        // If the account may not place a call now, the handoff is skipped and
                        // nothing is logged.
                        if (!telecomManager.isOutgoingCallPermitted(accountHandle)) return@runCatching
                        val extras = Bundle()
                        extras.putParcelable("android.telecom.extra.PHONE_ACCOUNT_HANDLE", accountHandle)
                        val callExtras = Bundle()
                        callExtras.putLong("com.ralvavik.school.call.ID", call.id)
                        callExtras.putInt("com.ralvavik.school.call.PEER_ID", peer.userId)
                        callExtras.putString("com.ralvavik.school.call.PEER_NAME", peer.name)
                        extras.putBundle("android.telecom.extra.OUTGOING_CALL_EXTRAS", callExtras)
                        // The address uses the "ralvavik" scheme with the user id as its body, so
                        // peer 42 becomes "ralvavik:42".
                        telecomManager.placeCall(Uri.fromParts("ralvavik", peer.userId.toString(), null), extras)
                    }.exceptionOrNull()?.let { Log.w("CallTelecom", "placeCall failed", it) }
                }
            }
            // Armed after the telecom handoff. If nothing else ends the call first, it ends as
            // no answer, and the server hears the hang-up.
            armRingTimeout(call.id, call.ringUntil, 0L, RingTimeoutAction(this, 1))
            scope.launch { server.interested(call.id) }
            applyCall(call)
            // A "ringing" beacon can arrive over the socket before StartResult does.
            if (earlyRinging == call.id) onRinging(call.id, null, earlyWaiting)
            // Poll /get once and, if it says declined, apply that verdict directly
            // (a no-op for a call that is merely ringing).
            scope.launch {
                // A failed get yields null and is ignored. The callId check drops the answer if
                // the state has moved to a different call since the poll started.
                runCatching { server.get(call.id) }.getOrNull()?.let { if (it.declined && _state.value.callId == it.id) applyCall(it) }
            }
        }
        is StartResult.Refused -> finish(
            result.message?.takeIf { it.isNotBlank() } ?: when (result.code) {
                "calls_off", "rtc_unavailable" ->
                    TrGlobal.translator?.trText("calls.unavailable", "Calls are not available")
                        ?: "Calls are not available"
                "too_many" ->
                    TrGlobal.translator?.trText("calls.too_many", "Too many calls. Try again in a minute")
                        ?: "Too many calls. Try again in a minute"
                "outside_hours" ->
                    TrGlobal.translator?.trText("calls.outside_hours", "Calls are closed now")
                        ?: "Calls are closed now"
                "caller_busy" ->
                    TrGlobal.translator?.trText("calls.caller_busy", "You are already in a call")
                        ?: "You are already in a call"
                else ->
                    TrGlobal.translator?.trText("calls.refused", "This call is not allowed now")
                        ?: "This call is not allowed now"
            },
            DisconnectCause.ERROR,
            CallEnd.REFUSED,
            null,
        )
        // This arm carries no server text, so it always shows the "calls.call_failed" message.
        StartResult.Unavailable -> finish(
            TrGlobal.translator?.trText("calls.call_failed", "Call failed") ?: "Call failed",
            DisconnectCause.ERROR,
            CallEnd.FAILED,
            null,
        )
    }
}
