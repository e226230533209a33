package com.ralvavik.school.features.calls.call

import android.net.Network
import kotlinx.coroutines.launch

internal fun CallManager.onNetworkAvailable(network: Network) {
    val prev = lastNetwork
    // The first network ever seen is not a handoff. Only a later, different network is.
    val handoff = netSeen && network != prev
    netSeen = true
    lastNetwork = network
    val s = _state.value
    val id = s.callId ?: return
    // Network changes matter only while a call is connecting or active.
    if (s.phase != CallPhase.ACTIVE && s.phase != CallPhase.CONNECTING) return
    when {
        // Back from having no network at all.
        s.reconnecting && prev == null -> onNetworkBack("available")
        handoff -> {
            // A second change supersedes a pending rebind.
            netChangeJob?.cancel()
            netChangeJob = scope.launch { runNetworkChange(id, network) }
        }
    }
}
