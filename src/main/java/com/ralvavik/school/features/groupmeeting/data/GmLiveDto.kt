package com.ralvavik.school.features.groupmeeting.data

import kotlinx.serialization.Serializable

/** A running meeting row. */
@Serializable
data class GmLiveDto(
    val id: Long = 0,
    val meetingId: Long = 0,
    val chatGroupId: Int = 0,
    val groupId: Int = 0,
    val groupName: String? = null,
    val hostName: String? = null,
    val inCount: Int = 0,
    val status: String? = null,
)
