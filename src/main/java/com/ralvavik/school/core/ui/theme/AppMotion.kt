package com.ralvavik.school.core.ui.theme

/** Shared motion timings. */
object AppMotion {
    /** How long a list keeps settling after a fling stops, in nanoseconds (300 ms). */
    const val DecayTauNanos: Double = 300_000_000.0
}
