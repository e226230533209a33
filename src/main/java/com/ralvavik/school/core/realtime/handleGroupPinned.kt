/*
 * Updates a group message's pin state when the payload has both id and flag, then reports the
 * group changed.
 */
package com.ralvavik.school.core.realtime

import com.google.gson.JsonObject

// ── Group ──

private suspend fun RealtimeManager.handleGroupPinned(o: JsonObject) {
    val id = messageId(o)
    var gid = intOrNull(o, "chatGroupId")
    // The message id is needed only to look up a missing group id.
    if (gid == null) {
        if (id == null) return
        gid = groupDao.getById(id)?.chatGroupId ?: return
    }
    val pinned = boolOrNull(o, "isPinned")
    if (id != null && pinned != null) {
        groupDao.setPinned(id, pinned)
        events.emit(RealtimeEvent.Pinned("group:$gid", id, pinned))
    }
    events.emit(RealtimeEvent.GroupChanged(gid))
}
