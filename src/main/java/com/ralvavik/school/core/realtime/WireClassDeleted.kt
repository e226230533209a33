package com.ralvavik.school.core.realtime

import com.google.gson.JsonObject

internal suspend fun RealtimeManager.wireClassDeleted(o: JsonObject) {
    val messageId = messageId(o) ?: return
    // Read before marking deleted so the cached group and subject can fill payload gaps.
    val existing = classDao.getById(messageId)

    // The cached row is marked deleted rather than removed.
    classDao.markDeleted(messageId)
    // Group becomes 0 when neither payload nor cache supplies one.
    val classGroupId = intOrNull(o, "classGroupId") ?: (existing?.classGroupId ?: 0)
    events.emit(RealtimeEvent.Deleted("class:$classGroupId", messageId))

    // Prefer the payload's subject, falling back to the cached row.
    val subjectId = intOrNull(o, "subjectId") ?: existing?.subjectId
    events.emit(RealtimeEvent.ClassChanged(classGroupId, subjectId))
    events.emit(RealtimeEvent.InboxChanged(InboxKind.CLASS))
}
