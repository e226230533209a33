package com.ralvavik.school.core.realtime

import com.google.gson.JsonObject

internal suspend fun RealtimeManager.handleDmRead(payload: JsonObject) {
    val readerId = payload.int("readerUserId")
    if (readerId == myUserId) {
        // I read this conversation myself, so clear its notification.
        val otherId = payload.intOrNull("otherUserId")
            ?: payload.intOrNull("senderUserId")
            ?: payload.intOrNull("userId")
        // Tries three payload keys in turn; if none is present or the id is not positive, no
        // notification is dismissed.
        if (otherId != null && otherId > 0) chatNotifications.dismiss("dm:$otherId")
        return
    }
    // The other party read the conversation; mark it as read by them locally.
    dmDao.markConversationReadBy(myUserId, readerId)
    events.emit(RealtimeEvent.DmChanged(readerId))
}
