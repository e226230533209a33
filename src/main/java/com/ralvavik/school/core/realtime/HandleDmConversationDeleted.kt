/*
 * Removes the local copy of a deleted DM conversation, then emits DM and inbox change events.
 */
package com.ralvavik.school.core.realtime

import com.google.gson.JsonObject

internal suspend fun RealtimeManager.handleDmConversationDeleted(payload: JsonObject) {
    dmDao.deleteServerConversation(myUserId, payload.int("otherUserId"))
    events.emit(RealtimeEvent.DmChanged(payload.int("otherUserId")))
    events.emit(RealtimeEvent.InboxChanged(InboxKind.DM))
}
