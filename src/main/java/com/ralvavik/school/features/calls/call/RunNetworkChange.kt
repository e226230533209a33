package com.ralvavik.school.features.calls.call

import android.net.Network
import android.util.Log
import kotlinx.coroutines.delay

/**
 * The default network changed. After 1.5 s, if the call is still connecting or active on that
 * network, a new media session is started unless the media is connected and packets were
 * received meanwhile.
 */
internal suspend fun CallManager.runNetworkChange(id: Long, network: Network) {
    val mediaBefore = media
    val before = mediaBefore?.stats()
    // The wait lets packets accrue on the current session before they are compared.
    delay(1500)
    val s = _state.value
    if (s.callId != id) return
    when (s.phase) { CallPhase.ACTIVE, CallPhase.CONNECTING -> {}; else -> return }
    if (lastNetwork != network) return              // already replaced - a newer change owns this
    // An ongoing reconnect takes over the change instead of starting a second session.
    if (s.reconnecting) { onNetworkBack("changed"); return }

    // Compare received packets on the same media session only.
    val current = media
    val after = current
        ?.takeIf { it === mediaBefore }?.stats()
    // This is null when the session was replaced or absent; below it counts as zero received,
    // which starts a new session.
    val received = if (before != null && after != null) after.received - before.received else null
    val liveNow = current != null && current.connected && !current.lost && !current.closed
    // A blocked network never starts a new session.
    if (!netBlocked && (!liveNow || (received ?: 0L) <= 0L)) {
        Log.i("CallManager", "call $id: the default network changed (ice up $liveNow, $received packets) - " +
                "new media session now")
        onMediaLost(id, preemptive = true)
    } else {
        Log.i("CallManager", "call $id: the default network changed, but ICE is up and their voice flows (" +
                "$received packets) - no new session")
    }
}
