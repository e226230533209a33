/*
 * Wraps the manager's wireSupport as a function value, forwarding each HubConnection unchanged.
 */
package com.ralvavik.school.core.realtime

import com.microsoft.signalr.HubConnection

private class WireSupportFunction(private val manager: RealtimeManager) : (HubConnection) -> Unit {
    override fun invoke(p1: HubConnection) {
        manager.wireSupport(p1)
    }
}
