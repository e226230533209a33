/*
 * Carries one feed story as decoded by kotlinx.serialization from the remote feed; each property
 * has a default, so a JSON object missing any key still decodes.
 */
package com.ralvavik.school.features.feed.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class FeedStoryDto(
    val id: Int = 0,
    val authorUserId: Int = 0,
    val mediaType: String = "image",
    val filePath: String = "",
    val thumbnailUrl: String? = null,
    val blurHash: String? = null,
    val durationSeconds: Int? = null,
    val caption: String? = null,
    val visibility: String = "class",
    val viewCount: Int = 0,
    val publishedAt: String? = null,
    val expiresAt: String? = null,
    val status: String = "approved",
    val schoolId: Int = 0,
    val authorName: String? = null,
    val authorPhoto: String? = null,
    val hasViewed: Boolean = false
)
