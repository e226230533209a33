package com.ralvavik.school.features.calls.call

import android.os.SystemClock
import android.util.Log
import com.ralvavik.school.ui.bars
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * Polls once a second and returns as soon as the call changes or leaves ACTIVE.
 */
internal suspend fun CoroutineScope.qualityWatch(m: CallManager, id: Long) {
    var announcedWeak = false
    var lastMedia: CallMedia? = null
    var lastStats: CallMedia.Stats? = null
    var trackedAt = 0L
    val shownMeter = CallQuality.BarsMeter() // the bars on screen: the worse of both directions
    val up = CallQuality.BarsMeter()         // our audio reaching them
    // Seconds in a row with nothing received while the link still receives.
    var silentTicks = 0
    var stalled = false
    while (isActive) {
        delay(1000)
        val s = m._state.value
        if (s.callId != id || s.phase != CallPhase.ACTIVE) return
        // While reconnecting, the meters and the stall count start over.
        if (s.reconnecting) {
            shownMeter.last.clear()
            shownMeter.bad = 0
            shownMeter.good = 0
            shownMeter.weak = false
            up.last.clear()
            up.bad = 0
            up.good = 0
            up.weak = false
            if (stalled) {
                silentTicks = 0
                stalled = false
                if (m.peerStalled) {
                    m.peerStalled = false
                    m.recomputePeer()
                }
            }
            lastStats = null
            continue
        }
        val media = m.media ?: continue
        // A new transport means fresh counters with cumulative totals that
        // would all read as one huge instant delta — wait for its baseline.
        if (media !== lastMedia) {
            lastMedia = media
            trackedAt = SystemClock.elapsedRealtime()
            lastStats = null
        }
        val cur = media.stats() ?: continue
        // Nothing of their voice arrived on a link that does receive:
        // pull a fresh one, once per call.
        val deaf = cur.received == 0L &&
            SystemClock.elapsedRealtime() - trackedAt >= 6_000 &&
            media.linkReceiving && !s.reconnecting
        // The flag lives on the manager, so a fresh pull happens at most once per call even across
        // transports.
        if (deaf && !m.freshPullTried) {
            m.freshPullTried = true
            Log.w("CallManager", "call $id: talking but no packet of their voice in 6000 ms")
            m.scope.launch { m.freshPull(id) }
            continue
        }
        val prev = lastStats
        lastStats = cur
        // The first sample after a new transport or a reconnect only sets the baseline.
        if (prev == null) continue
        var dGot = cur.received - prev.received
        var dLost = cur.lost - prev.lost
        // Three silent seconds on a link that still receives mark the peer as stalled.
        val wasStalled = stalled
        if (dGot > 0) {
            silentTicks = 0
            stalled = false
        } else if (!media.linkReceiving) {
            silentTicks = 0
        } else if (++silentTicks >= 3) {
            stalled = true
        }
        // The manager is told only when this loop's own stall state flips and disagrees with it.
        if (wasStalled != stalled && m.peerStalled != stalled) {
            m.peerStalled = stalled
            m.recomputePeer()
        }
        // A stalled link is not scored, so the bars keep their last value.
        if (stalled) continue
        // A counter that went backwards counts as no change, never as a negative delta.
        if (dGot < 0) dGot = 0
        if (dLost < 0) dLost = 0
        val heard = dGot + dLost
        // With nothing heard, loss counts as 1.0. With 45 received and 5 lost, loss is 5/50 = 0.1.
        val downBars = bars(if (heard > 0) dLost.toDouble() / heard else 1.0, cur.rttMs, cur.jitterMs)
        val upBars = bars(cur.upLoss ?: 0.0, cur.rttMs, null)
        val upSmoothed = up.add(upBars)
        // The uplink is scored without jitter. Upstream loss is taken as 0 when unknown.
        val shownBars = shownMeter.add(min(downBars, upBars))
        if (shownBars != m._state.value.bars || shownMeter.weak != m._state.value.weak) {
            m._state.update { it.copy(weak = shownMeter.weak, bars = shownBars) }
        }
        // Hysteresis: weak at one bar or less, back to ok only from three.
        val weak = if (announcedWeak) upSmoothed < 3 else upSmoothed <= 1
        if (weak != announcedWeak) {
            announcedWeak = weak
            val quality = if (weak) "weak" else "ok"
            launch { m.startQualityState(id, quality) }
        }
    }
}
