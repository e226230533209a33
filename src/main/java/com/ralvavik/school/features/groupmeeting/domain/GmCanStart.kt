package com.ralvavik.school.features.groupmeeting.domain

// Result of asking whether a meeting can start
data class GmCanStart(
    val allowed: Boolean,
    val code: String?,
    val message: String?,
    val meetingId: Long?,
    val running: GmLive?
)
