/*
 * Builds the Telecom `Connection` for each system-managed call and hands it to the call manager,
 * which it obtains from the application's Hilt entry point. Both creation paths read the call id
 * and peer name from the request extras and set address and display name on a `CallConnection`.
 * Incoming connections start ringing, while outgoing ones start dialing and switch to active if
 * the manager already reports an ACTIVE phase. A failed incoming registration is reported to the
 * manager with its call id. A failed outgoing one is only logged.
 */
package com.ralvavik.school.features.calls.call

import android.os.Bundle
import android.telecom.Connection
import android.telecom.ConnectionRequest
import android.telecom.ConnectionService
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.util.Log
import com.ralvavik.school.features.calls.di.CallsEntryPoint
import dagger.hilt.android.EntryPointAccessors

/**
 * The system-call entry point. Deliberately thin: it only lends the call manager a `Connection`
 * that Telecom can see and drive.
 */
class CallConnectionService : ConnectionService() {

    override fun onCreateIncomingConnection(
        handle: PhoneAccountHandle?,
        request: ConnectionRequest?,
    ): Connection {
        // A null request falls back to an empty bundle, so the id lookup below yields 0 and the
        // peer name becomes an empty string.
        val extras = request?.extras ?: Bundle()
        // `Bundle.getLong` returns 0 for a missing key, so the `> 0` filter turns an absent or
        // non-positive id into null. For example, extras without the key give 0, which becomes
        // null.
        val callId = extras.getLong("com.ralvavik.school.call.ID").takeIf { it > 0 }
        val connection = CallConnection(applicationContext, callId).apply {
            setAddress(request?.address, TelecomManager.PRESENTATION_ALLOWED)
            setCallerDisplayName(
                extras.getString("com.ralvavik.school.call.PEER_NAME").orEmpty(),
                TelecomManager.PRESENTATION_ALLOWED,
            )
            setRinging()
        }
        // The manager receives the connection only after its address, name and ringing state are
        // set.
        EntryPointAccessors.fromApplication(applicationContext, CallsEntryPoint::class.java)
            .callManager()
            .attachConnection(connection)
        return connection
    }

    override fun onCreateIncomingConnectionFailed(
        handle: PhoneAccountHandle?,
        request: ConnectionRequest?,
    ) {
        // Telecom could not register the incoming call; let the manager know.
        val manager = EntryPointAccessors.fromApplication(applicationContext, CallsEntryPoint::class.java)
            .callManager()
        // Unlike the creation paths, a request with no extras also yields a null id here, because
        // of the safe call on `extras`.
        val callId = request?.extras?.getLong("com.ralvavik.school.call.ID")?.takeIf { it > 0 }
        manager.onTelecomIncomingFailed(callId)
    }

    override fun onCreateOutgoingConnection(
        handle: PhoneAccountHandle?,
        request: ConnectionRequest?,
    ): Connection {
        val extras = request?.extras ?: Bundle()
        val callId = extras.getLong("com.ralvavik.school.call.ID").takeIf { it > 0 }
        val connection = CallConnection(applicationContext, callId).apply {
            setAddress(request?.address, TelecomManager.PRESENTATION_ALLOWED)
            setCallerDisplayName(
                extras.getString("com.ralvavik.school.call.PEER_NAME").orEmpty(),
                TelecomManager.PRESENTATION_ALLOWED,
            )
            setDialing()
        }
        val manager = EntryPointAccessors.fromApplication(applicationContext, CallsEntryPoint::class.java)
            .callManager()
        manager.attachConnection(connection)
        // The manager may have finished dialing while Telecom was still setting up - match it.
        if (manager.state.value.phase == CallPhase.ACTIVE) {
            connection.setActive()
        }
        return connection
    }

    override fun onCreateOutgoingConnectionFailed(
        handle: PhoneAccountHandle?,
        request: ConnectionRequest?,
    ) {
        // The system refused the outgoing path - the call simply proceeds without Telecom.
        Log.w("CallTelecom", "outgoing connection refused by the system; the call goes on without Telecom")
    }
}
