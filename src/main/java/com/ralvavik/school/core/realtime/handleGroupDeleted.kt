/*
 * Marks a group message deleted and emits deletion, group-change and inbox events.
 */
package com.ralvavik.school.core.realtime

import com.google.gson.JsonObject

private suspend fun RealtimeManager.handleGroupDeleted(o: JsonObject) {
    val id = messageId(o) ?: return
    var gid = intOrNull(o, "chatGroupId")
    // An unknown group becomes 0, giving scope "group:0" and skipping GroupChanged.
    if (gid == null) gid = groupDao.getById(id)?.chatGroupId ?: 0
    groupDao.markDeleted(id)
    events.emit(RealtimeEvent.Deleted("group:$gid", id))
    if (gid > 0) events.emit(RealtimeEvent.GroupChanged(gid))
    events.emit(RealtimeEvent.InboxChanged(InboxKind.GROUP))
}
