package com.ralvavik.school.core.poll

/**
 * Shared "realtime is live" signal. [VisiblePoller] reads it to choose its
 * poll interval: [VisiblePoller]'s own interval while realtime is connected,
 * [VisiblePoller.DISCONNECTED_INTERVAL_MS] otherwise.
 */
object RealtimeGate {
    @Volatile
    var connected: Boolean = false
}
