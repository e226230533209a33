/*
 * Takes the call off hold locally and in media, reactivates the connection, then resyncs and
 * reports resume to the server.
 */
package com.ralvavik.school.features.calls.call

import com.ralvavik.school.ui.update
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal suspend fun CallManager.resume(scope: CoroutineScope) {
    val state = _state.value
    val id = state.callId ?: return
    if (!state.held) return
    heldBySystem = false
    _state.update { it.copy(held = false) }
    media?.setHeld(false)
    // Errors here are ignored so the sync and the server report still run.
    try { connection?.setActive() } catch (_: Throwable) {}
    syncLoop()
    context.update()
    server.state(id, "resume")
}
