/*
 * Serializable poll vote payload pairing a user id with the chosen option id.
 */
package com.ralvavik.school.features.feed.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PollVoteBody(
    val userId: Int,
    val optionId: Int
)
