/*
 * Updates a cached class message's pin flag and emits pin and class-change events, taking group
 * and subject from the payload or else the cached row.
 */
package com.ralvavik.school.core.realtime

import com.google.gson.JsonObject

/** Applies a class message pin toggle and signals that the class changed. */
internal suspend fun RealtimeManager.wireClassPinned(o: JsonObject) {
    val messageId = messageId(o)
    val existing = messageId?.let { classDao.getById(it) }
    // With neither a payload group id nor a cached row, the handler returns before any write or
    // event.
    val classGroupId = intOrNull(o, "classGroupId") ?: (existing?.classGroupId ?: return)

    val pinned = boolOrNull(o, "isPinned")
    if (messageId != null && pinned != null) {
        classDao.setPinned(messageId, pinned)
        events.emit(RealtimeEvent.Pinned("class:$classGroupId", messageId, pinned))
    }

    val subjectId = intOrNull(o, "subjectId") ?: existing?.subjectId
    events.emit(RealtimeEvent.ClassChanged(classGroupId, subjectId))
}
