/*
 * Holds one feed story's author, media and timing fields, and derives two display values from
 * them.
 */
package com.ralvavik.school.features.feed.domain.model

import java.time.Instant

data class FeedStory(
    val id: Int,
    val authorUserId: Int,
    val authorName: String?,
    val authorPhoto: String?,
    val mediaType: String,
    val filePath: String,
    val thumbnailUrl: String?,
    val blurHash: String? = null,
    val durationSeconds: Int?,
    val caption: String?,
    val visibility: String,
    val viewCount: Int,
    val publishedAt: Instant?,
    val expiresAt: Instant?,
    val hasViewed: Boolean
) {
    /**
     * Ignores case, so "Video" or "VIDEO" also counts; any other media type is not video.
     */
    val isVideo: Boolean get() = mediaType.equals("video", ignoreCase = true)
    /**
     * A null, empty or blank name gives "?", and " ana" gives "A".
     */
    val authorInitial: String
        get() = authorName?.trim()?.firstOrNull()?.uppercase() ?: "?"
}
