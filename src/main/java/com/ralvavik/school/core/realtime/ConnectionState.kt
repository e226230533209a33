package com.ralvavik.school.core.realtime

/**
 * Realtime connection state.
 */
enum class ConnectionState {
    OFFLINE,

    /**
     * Between OFFLINE and ONLINE while a connection attempt is under way.
     */
    CONNECTING,

    ONLINE,
}
