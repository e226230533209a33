/*
 * Finds the group, clears its notification when this user read it, then reports the group as
 * changed.
 */
package com.ralvavik.school.core.realtime

import com.google.gson.JsonObject

private suspend fun RealtimeManager.handleGroupChanged(o: JsonObject, ev: String) {
    // With no chatGroupId and no stored message, the event is dropped.
    val gid = intOrNull(o, "chatGroupId")
        ?: groupDao.getById(int_(o, "messageId"))?.chatGroupId ?: return
    if (ev == "GroupRead") {
        val readerId = intOrNull(o, "userId") ?: intOrNull(o, "readerUserId")
        if (readerId != null && readerId == myUserId) chatNotifications.dismiss("group:$gid")
    }
    events.emit(RealtimeEvent.GroupChanged(gid))
}
