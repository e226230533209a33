/*
 * Marks a deleted DM locally and emits deletion, conversation and inbox events.
 */
package com.ralvavik.school.core.realtime

import com.google.gson.JsonObject

internal suspend fun RealtimeManager.handleDmDeleted(payload: JsonObject) {
    val id = messageId(payload) ?: return
    val other = payload.intOrNull("otherUserId")
        ?: dmDao.getById(id)?.let { dmOther(it.senderUserId, it.receiverUserId) } ?: 0
    dmDao.markDeleted(id)
    events.emit(RealtimeEvent.Deleted("dm:$other", id))
    // Other is 0 when neither the payload nor the stored row named the partner.
    if (other > 0) events.emit(RealtimeEvent.DmChanged(other))
    events.emit(RealtimeEvent.InboxChanged(InboxKind.DM))
}
