package com.ralvavik.school.features.groupmeeting.domain

// Attendance summary of a meeting
data class GmSummary(
    val minutes: Int,
    val joined: List<Any?>,
    val notJoined: List<Any?>
)
