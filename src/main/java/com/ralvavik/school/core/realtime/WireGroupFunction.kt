/*
 * Wraps the manager's wireGroup as a function value, forwarding each HubConnection unchanged.
 */
package com.ralvavik.school.core.realtime

import com.microsoft.signalr.HubConnection

private class WireGroupFunction(private val manager: RealtimeManager) : (HubConnection) -> Unit {
    override fun invoke(p1: HubConnection) {
        manager.wireGroup(p1)
    }
}
