package com.ralvavik.school.ui

/** A call's running time as m:ss (125 -> "2:05"). */
fun callClock(seconds: Int): String {
    val s = seconds.coerceAtLeast(0)
    return "%d:%02d".format(s / 60, s % 60)
}

/**
 * Signal bars (1-4) of one direction of a call: from the share of packets lost (1.0 when nothing
 * was heard), capped by a long round trip ([rttMs]) and by jitter ([jitterMs]).
 */
fun bars(loss: Double, rttMs: Double?, jitterMs: Double?): Int {
    val byLoss = when { loss >= 0.15 -> 1; loss >= 0.08 -> 2; loss >= 0.03 -> 3; else -> 4 }
    val rtt = rttMs ?: 0.0
    val byRtt = when { rtt >= 600 -> 1; rtt >= 400 -> 2; rtt >= 250 -> 3; else -> 4 }
    val jitter = jitterMs ?: 0.0
    val byJitter = when { jitter >= 80 -> 2; jitter >= 40 -> 3; else -> 4 }
    return minOf(byLoss, byRtt, byJitter)
}
