/*
 * Wraps the manager's wireDm as a function value, forwarding each HubConnection unchanged.
 */
package com.ralvavik.school.core.realtime

import com.microsoft.signalr.HubConnection

private class WireDmFunction(private val manager: RealtimeManager) : (HubConnection) -> Unit {
    override fun invoke(p1: HubConnection) {
        manager.wireDm(p1)
    }
}
