package com.ralvavik.school.features.feed.domain.model

import java.time.Instant
import java.util.Locale

/**
 * UI model for a single feed post.
 *
 * Carries the metadata of the first media (thumbnail/medium/blurHash/mediaType/dimensions),
 * the pin flag, the save counter and whether a poll is attached.
 */
data class FeedPost(
    val id: Int,
    val authorUserId: Int,
    val authorName: String?,
    val authorPhoto: String?,
    val postScope: String,
    val caption: String?,
    val status: String,
    val likeCount: Int,
    val commentCount: Int,
    val viewCount: Int,
    val allowComments: Boolean,
    /** Creation time; may be null. */
    val createdAt: Instant?,
    /** True if the current user has already liked this post. */
    val hasLiked: Boolean,
    val hasSaved: Boolean,
    val mediaCount: Int,
    /** URL of the first media; may be null. */
    val firstMediaUrl: String?,
    // ---- Metadata of the first media ----------------------------------------
    val firstMediaThumb: String? = null,
    val firstMediaMedium: String? = null,
    val firstMediaBlurHash: String? = null,
    val firstMediaType: String? = null,
    val firstMediaWidth: Int? = null,
    val firstMediaHeight: Int? = null,
    // -------------------------------------------------------------------------
    val isPinned: Boolean = false,
    val saveCount: Int = 0,
    /** True if a poll is attached. */
    val hasPoll: Boolean = false
) {
    /**
     * Null, empty or all-whitespace names fall back to "?". Char.uppercase() returns a String, so
     * a character like 'ß' yields "SS" rather than one letter.
     */
    val authorInitial: String
        get() = authorName?.trim()?.firstOrNull()?.uppercase() ?: "?"

    /**
     * Matched case-insensitively, so "Pending" or "PENDING" also count.
     */
    val isPending: Boolean get() = status.equals("pending", ignoreCase = true)

    /** True when the primary media is a video. */
    val isVideo: Boolean
        get() = firstMediaType.equals("video", ignoreCase = true) ||
            // Fallback: infer from the URL extension.
            firstMediaUrl?.substringAfterLast('.', "")?.lowercase() in setOf("mp4", "mov", "webm", "m4v", "3gp")

    /**
     * Only the three known scopes get fixed labels. Any other value passes through with just its
     * first character uppercased, keeping underscores, so "group_post" shows as "Group_post" and
     * an empty scope stays empty.
     */
    val scopeLabel: String
        get() = when (postScope) {
            "class_story" -> "Class"
            "school_story" -> "School"
            "family_post" -> "Family"
            else -> postScope.replaceFirstChar { it.uppercaseChar() }
        }
}
