/*
 * Clears the waiting invite, then declines it when the text is blank, otherwise replies.
 */
package com.ralvavik.school.features.calls.call

internal suspend fun CallManager.replyWaitingAction(text: String) {
    val w = _state.value.waiting ?: return
    clearWaiting()
    if (text.isBlank()) server.decline(w.callId)
    else sendReply(w.callId, w.peerUserId, w.peerName, text, viaPush = false)
}
