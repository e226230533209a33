package com.ralvavik.school.features.drivertransactions.domain

import java.time.LocalTime

object TripMath {

    /** A trip's start and end, the current time and the progress fraction. */
    data class Timeline(
        val start: LocalTime,
        val end: LocalTime,
        val now: LocalTime,
        val fraction: Float,
    )
}
