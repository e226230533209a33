package com.ralvavik.school.core.realtime

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * App-wide bus for realtime events. Not replayed — subscribe before you can
 * observe.
 */
@Singleton
class RealtimeEvents @Inject constructor() {

    private val _events = MutableSharedFlow<RealtimeEvent>(
        replay = 0,
        extraBufferCapacity = 64,
    )
    val events: SharedFlow<RealtimeEvent> = _events

    fun emit(event: RealtimeEvent) {
        // tryEmit never suspends. With no subscribers the event is simply dropped, and once 64
        // events are buffered for a slow collector, further ones are lost.
        _events.tryEmit(event)
    }
}
