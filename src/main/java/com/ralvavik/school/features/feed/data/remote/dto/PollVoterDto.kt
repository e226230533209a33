package com.ralvavik.school.features.feed.data.remote.dto

import kotlinx.serialization.Serializable

/** A user who voted in a poll. */
@Serializable
data class PollVoterDto(
    val userId: Int = 0,
    val fullName: String? = null,
    val imageUrl: String? = null,
)
