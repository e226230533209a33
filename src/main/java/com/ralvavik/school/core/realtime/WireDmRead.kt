package com.ralvavik.school.core.realtime

import com.google.gson.JsonObject

/** Marks a DM read and signals that the reader's conversation changed. */
internal suspend fun RealtimeManager.wireDmRead(o: JsonObject) {
    // The row is keyed by message id, the event by reader id.
    dmDao.markReadById(int_(o, "messageId"))
    events.emit(RealtimeEvent.DmChanged(int_(o, "readerUserId")))
}
