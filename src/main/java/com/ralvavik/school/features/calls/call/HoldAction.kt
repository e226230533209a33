/*
 * Puts an active or connecting call on hold by marking the hold as system-requested, updating
 * state and media, and holding the telecom connection, then tells the server.
 */
package com.ralvavik.school.features.calls.call

import android.telecom.Connection

import com.ralvavik.school.ui.update
import kotlinx.coroutines.flow.update

internal class HoldAction(
    private val manager: CallManager,
) {
    suspend operator fun invoke() {
        val s = manager._state.value
        val id = s.callId ?: return
    if (s.phase != CallPhase.ACTIVE && s.phase != CallPhase.CONNECTING) return
    if (s.held) {
        // Already held: only record that the system asked for the hold.
        manager.heldBySystem = true
        return
    }
    manager.heldBySystem = true
    val on = true
    manager._state.update { it.copy(held = on) }
    manager.media?.setHeld(on)
    // Because of runCatching, a failing setOnHold does not stop the sync, update and server
    // notification below.
    manager.connection?.runCatching { setOnHold() }
    manager.syncLoop()
    manager.context.update()
    manager.server.state(id, if (on) "hold" else "resume")
    }
}
