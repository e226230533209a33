package com.ralvavik.school.features.groupmeeting.domain

// Summary of a running meeting
data class GmLive(
    val meetingId: Long,
    val chatGroupId: Int,
    val groupName: String,
    val hostName: String,
    val inCount: Int
)
