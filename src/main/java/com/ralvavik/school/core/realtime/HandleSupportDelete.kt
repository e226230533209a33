/*
 * Handles a realtime support deletion by marking the stored message deleted and emitting deletion,
 * thread-change and inbox-change events.
 */
package com.ralvavik.school.core.realtime

import com.google.gson.JsonObject

internal suspend fun RealtimeManager.handleSupportDelete(payload: JsonObject) {
    val id = messageId(payload) ?: return
    // The partner comes from the payload, else from the stored row's sender and receiver, else 0,
    // which suppresses SupportChanged.
    val other = payload.intOrNull("otherUserId")
        ?: supportDao.getById(id)?.let { dmOther(it.senderUserId, it.receiverUserId) }
        ?: 0
    supportDao.markDeleted(id)
    events.emit(RealtimeEvent.Deleted("support:$other", id))
    if (other > 0) events.emit(RealtimeEvent.SupportChanged(other))
    events.emit(RealtimeEvent.InboxChanged(InboxKind.SUPPORT))
}
