package com.ralvavik.school.features.feed.data.remote

import kotlinx.serialization.Serializable

/**
 * DTO for `api/feed/hashtags` (trending tags) and
 * `api/feed/posts/{id}/hashtags`.
 */
@Serializable
data class FeedHashtagDto(
    val id: Int = 0,
    val tag: String = "",
    val category: String? = null,
    val usageCount: Int = 0,
    val isApproved: Boolean = true,
    val schoolId: Int = 0
)
