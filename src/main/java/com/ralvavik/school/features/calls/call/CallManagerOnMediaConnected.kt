/*
 * For the current call only, resumes after a reconnect or marks media ready.
 */
package com.ralvavik.school.features.calls.call

internal fun CallManager.onMediaConnected(id: Long) {
    val s = _state.value
    if (s.callId != id) return
    if (s.reconnecting) onMediaBack(id) else onMediaReady()
}
