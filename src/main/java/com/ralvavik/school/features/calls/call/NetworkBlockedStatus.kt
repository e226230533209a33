package com.ralvavik.school.features.calls.call

import android.net.Network

internal fun CallManager.onNetworkBlockedStatusChanged(network: Network, blocked: Boolean) {
    // Events for other networks are ignored unless no network is current.
    if (network != lastNetwork && lastNetwork != null) return
    // Repeated reports of the same status do nothing.
    if (blocked == netBlocked) return
    netBlocked = blocked
    val s = _state.value
    val id = s.callId ?: return
    if (blocked) {
        // A blocked network carries no media: recover as if it were lost.
        if (s.phase == CallPhase.ACTIVE && !s.reconnecting) onMediaLost(id, false)
        return
    }
    onNetworkBack("unblocked")
}
