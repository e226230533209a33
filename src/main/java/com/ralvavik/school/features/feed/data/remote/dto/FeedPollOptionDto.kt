/*
 * Serializable poll option whose fields all have defaults, so absent JSON keys still decode.
 */
package com.ralvavik.school.features.feed.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class FeedPollOptionDto(
    val id: Int = 0,
    val text: String = "",
    val voteCount: Int = 0
)
