package com.ralvavik.school.features.calls.call

import android.os.SystemClock
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The reconnect loop for one broken media path of one call: it keeps starting new media sessions
 * until the call is back, the deadline passes or the call ends, and drops the call if it is still
 * reconnecting when the loop ends.
 */
internal suspend fun CallManager.runMediaLostLoop(id: Long, loopScope: CoroutineScope) {
    val reconnectStartedAt = SystemClock.elapsedRealtime()
    // The hard ceiling; a session under way when it runs out may get a short grace, below.
    var deadline = reconnectStartedAt + repository.configNow().reconnectSeconds * 1000L
    // Each grace adds 5 s and at most two are given, so the loop outlives the configured ceiling
    // by roughly 10 s at most.
    var grantedGrace = 0
    // Set once a rebuild happens 15 s or more into reconnecting; from then on the 6 s age rule no
    // longer forces rebuilds.
    var overBudget = false
    while (loopScope.isActive) {
        val now = _state.value
        // Another call or a cleared reconnecting flag ends the loop.
        if (now.callId != id || !now.reconnecting) break
        val elapsed = SystemClock.elapsedRealtime()
        val attempt =
            if (attemptStartedAt == 0L) null
            else CallQuality.ReconnectPlan.Attempt(
                ageMs = elapsed - attemptStartedAt,
                failed = attemptFailed,
                published = media?.published == true,
                pulled = media?.anyPulled == true,
            )
        // Only a network that is present and not blocked counts.
        val network = !netBlocked && (!netSeen || lastNetwork != null)

        if (elapsed >= deadline) {
            // At most two graces, and only while a network is present and the session has not failed.
            if (!network || grantedGrace >= 2 || attempt == null || attempt.failed) break
            // A session that publishes and pulls gets a grace; a young one only the first time.
            val established = attempt.published && attempt.pulled
                    || grantedGrace == 0 && attempt.ageMs < 5000L
            if (!established) break
            grantedGrace++
            deadline = elapsed + 5000L
            Log.i("CallManager", "call $id: reconnect - a new session is under way " +
                    "(connecting ${attempt.published && attempt.pulled}), " +
                    "5000 ms more")
            // Re-check at once against the extended deadline, without waiting.
            continue
        }

        // A session that has neither failed nor published after 1.5 s: probe the connection.
        if (!probing && attempt != null && !attempt.failed && !attempt.published && attempt.ageMs >= 1500L) {
            val gen = attemptGen
            // Set before launching, so the next pass cannot start a second probe.
            probing = true
            server.freshConnections()
            val probeStartedAt = SystemClock.elapsedRealtime()
            scope.launch { probeAnswer(id, probeStartedAt, gen) }
        }

        // Whether to tear the current session down and start a new one, judged by session age.
        val rebuild =
            if (attempt == null) rebuildNow || elapsed - reconnectStartedAt >= 4000
            else if (rebuildNow) attempt.ageMs >= 1000
            else attempt.ageMs >= 3000 && (attempt.failed ||
                    (!overBudget && elapsed - reconnectStartedAt >= 15000 &&
                            attempt.ageMs >= 6000) ||
                    if (!attempt.published) attempt.ageMs >= 8000
                    else attempt.pulled && attempt.ageMs >= 10000)

        // An 8 s old session that never published is rebuilt. One that published but pulls nothing
        // is kept until it fails, or past 15 s once it is 6 s old. Without a network, rebuildNow
        // stays set.
        if (network && rebuild) {
            rebuildNow = false
            if (elapsed - reconnectStartedAt >= 15000) overBudget = true
            attemptJob?.cancel(null)
            // Ask for fresh connections unless a probe was answered within the last 2 s.
            if (SystemClock.elapsedRealtime() - probeAnsweredAt > 2000) server.freshConnections()
            // Pre-increment gives the new attempt a generation no earlier attempt used.
            val gen = ++attemptGen
            attemptStartedAt = SystemClock.elapsedRealtime()
            attemptFailed = false
            hub._recheck.tryEmit(Unit)
            Log.i("CallManager", "call $id: reconnect try $gen")
            attemptJob = scope.launch { startAttempt(gen, id, this) }
        }
        // Poll quickly while no session exists in the first 4 s, then once a second; a wake ends
        // the wait early.
        val pollMs = if (attempt == null && elapsed - reconnectStartedAt < 4000)
            200L else 1000L
        // The wait never runs past the deadline and stays at least 1 ms.
        withTimeoutOrNull(minOf(pollMs, (deadline - SystemClock.elapsedRealtime()).coerceAtLeast(1))) {
            reconnectWake.receive()
        }
    }
    // The pending session attempt is cancelled on every exit from the loop.
    attemptJob?.cancel(null); attemptJob = null
    // Drop the call only if it is still this call and still reconnecting.
    val final = _state.value
    // A call that recovered or was replaced meanwhile is left alone.
    if (final.callId == id && final.reconnecting && isBusy()) dropped()
}
