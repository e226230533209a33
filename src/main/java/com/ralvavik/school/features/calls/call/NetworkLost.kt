/*
 * When the current network goes, forgets it and, for an active call not already reconnecting,
 * starts media-loss recovery.
 */
package com.ralvavik.school.features.calls.call

import android.net.Network

internal fun CallManager.onNetworkLost(network: Network) {
    if (network != lastNetwork) return
    lastNetwork = null
    netValidated = null
    val s = _state.value
    val id = s.callId ?: return
    if (s.phase != CallPhase.ACTIVE || s.reconnecting) return
    onMediaLost(id, false)
}
