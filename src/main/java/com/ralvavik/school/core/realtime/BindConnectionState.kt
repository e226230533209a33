/*
 * Maps three flags to a ConnectionState, checking them in a fixed order.
 */
package com.ralvavik.school.core.realtime

private class BindConnectionState : (Boolean, Boolean, Boolean) -> ConnectionState {
    override fun invoke(p1: Boolean, p2: Boolean, p3: Boolean): ConnectionState {
        return when {
                // The p2 check wins, so (true, false, false) gives OFFLINE.
                !p2 -> ConnectionState.OFFLINE
                p1 && !p3 -> ConnectionState.CONNECTING
                else -> ConnectionState.ONLINE
            }
    }
}
