/*
 * Serializable pairing of a post with its media list; either decodes to null when absent.
 */
package com.ralvavik.school.features.feed.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class FeedPostDetailDto(
    val post: FeedPostDto? = null,
    val media: List<FeedPostMediaDto>? = null
)
