/*
 * Refreshes the DM conversation containing a given message and emits a change for its partner.
 */
package com.ralvavik.school.core.realtime

import com.google.gson.JsonObject

internal suspend fun RealtimeManager.handleDmRefresh(payload: JsonObject) {
    // Re-fetch the conversation the given message belongs to.
    val messageId = payload.int("messageId")
    // Messages not stored locally are ignored.
    val convo = dmDao.getById(messageId) ?: return
    val other = if (convo.senderUserId == myUserId) convo.receiverUserId else convo.senderUserId
    dmRepo.refreshConversation(myUserId, other)
    events.emit(RealtimeEvent.DmChanged(other))
}
