/*
 * Applies a DM pin change to the stored message, if one exists, and emits pin and conversation
 * events.
 */
package com.ralvavik.school.core.realtime

import com.google.gson.JsonObject

internal suspend fun RealtimeManager.handleDmPinned(payload: JsonObject) {
    val id = messageId(payload) ?: return
    val pinned = payload.boolOrNull("isPinned") ?: return
    val existing = dmDao.getById(id)
    val other = payload.intOrNull("otherUserId")
        ?: existing?.let { dmOther(it.senderUserId, it.receiverUserId) } ?: 0
    // A message not stored locally still gets its Pinned event.
    if (existing != null) dmDao.setPinned(id, pinned)
    events.emit(RealtimeEvent.Pinned("dm:$other", id, pinned))
    if (other > 0) events.emit(RealtimeEvent.DmChanged(other))
}
