/*
 * Segment spans are minute offsets from windowStart; TripTrack.chart adds windowStart to place
 * each span in the day.
 */
package com.ralvavik.school.features.drivertransactions.domain

data class Track(
    val windowStart: Int,
    val windowMin: Int,
    val segments: List<TrackSpan>,
    val gaps: ArrayList<TrackSpan>,
    val lateUntil: Int?,
    val missedUntil: Int?,
    val nowMin: Int?,
    val busAt: Int,
    val coverage: Int,
)
