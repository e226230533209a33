/*
 * Passes the reply text for a missed call on to sendMissedReply.
 */
package com.ralvavik.school.features.calls.call

internal suspend fun CallManager.replyMissedAction(callId: Long, peerUserId: Int, peerName: String, text: String) {
    sendMissedReply(callId, peerUserId, peerName, text)
}
