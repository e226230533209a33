package com.ralvavik.school.features.groupmeeting.data

import com.google.gson.JsonObject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Broadcasts group-meeting events received from the hub.
 */
object GroupMeetingHub {
    data class Event(val name: String, val meetingId: Long, val chatGroupId: Int?)

    /**
     * With no subscribers, events are dropped. tryEmit never suspends and fails once 64 events
     * wait on slow collectors.
     */
    private val _events = MutableSharedFlow<Event>(extraBufferCapacity = 64)
    val events: SharedFlow<Event> = _events.asSharedFlow()

    /** The event names of the group-meeting hub events. */
    val EVENTS = listOf(
        "meeting.started", "meeting.ended", "meeting.participants",
        "meeting.tracks", "meeting.hand",
        // Extended controls.
        "meeting.talk", "meeting.share", "meeting.muteall", "meeting.removed",
        // In-meeting group chat.
        "meeting.chat",
    )

    /** Emits an event when the payload carries a meeting id; the chat group id is optional. */
    fun onHubEvent(o: JsonObject, name: String) {
        /**
         * A missing, null or non-numeric id drops the event; asLong failures are caught.
         */
        val id = runCatching { o.get("id")?.takeIf { !it.isJsonNull }?.asLong }
            .getOrNull() ?: return
        val groupId = runCatching {
            // A bad chatGroupId becomes null instead.
            o.get("chatGroupId")?.takeIf { !it.isJsonNull }?.asInt
        }.getOrNull()
        _events.tryEmit(Event(name, id, groupId))
    }
}
