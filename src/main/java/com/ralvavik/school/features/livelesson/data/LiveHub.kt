package com.ralvavik.school.features.livelesson.data

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Forwards live-lesson hub events to listeners.
 */
public object LiveHub {
    val EVENTS = listOf(
        "live.started", "live.ended",
        "live.participants", "live.tracks", "live.hand", "live.talk", "live.muteall", "live.chat",
        "live.chatenabled", "live.check", "live.checkcounts", "live.checkreveal", "live.counted",
    )

    public data class Event(val name: String, val lessonId: Long, val userId: Int?, val allow: Boolean?)

    /**
     * Up to 64 events are buffered for slow collectors; there is no replay, so events emitted with
     * no collector are not kept.
     */
    private val _events = MutableSharedFlow<Event>(extraBufferCapacity = 64)
    public val events: SharedFlow<Event> = _events.asSharedFlow()

    /** Parses a hub event payload and emits it when it carries a lesson id. */
    public fun onHubEvent(o: JsonObject, name: String) {
        // Payloads without a readable numeric id are ignored; userId and allow become null when
        // absent or unreadable.
        val id = o.get("id").rme { asLong }
        if (id != null) {
            val uid = o.get("userId").rme { asInt }
            val allow = o.get("allow").rme { asBoolean }
            // tryEmit never suspends; when the buffer is full it returns false and this event is
            // dropped.
            _events.tryEmit(Event(name, id, uid, allow))
        }
    }

    /** Reads a value from the element, yielding null for a missing or JSON null element or when reading fails. */
    private inline fun <T> JsonElement?.rme(f: JsonElement.() -> T): T? =
        runCatching { this?.takeUnless { it.isJsonNull }?.f() }.getOrNull()
}
