package com.ralvavik.school.features.feed.domain.model

import java.time.Instant

data class FeedComment(
    val id: Int,
    val postId: Int,
    val userId: Int,
    val userName: String?,
    val userPhoto: String?,
    val commentText: String,
    val createdAt: Instant?,
    val isDeleted: Boolean,
    /** Non-null when this item is a reply to the comment with this id. */
    val parentCommentId: Int? = null,
    /** Comment like count. */
    val likeCount: Int = 0,
    val replyCount: Int = 0,
    /** Whether the current user has liked this comment. */
    val hasLiked: Boolean = false,
) {
    /**
     * Null or blank name yields "?"; for example "  ana" gives "A".
     */
    val initial: String get() = userName?.trim()?.firstOrNull()?.toString()?.uppercase() ?: "?"
    /**
     * Depends only on parentCommentId being set; replyCount plays no part.
     */
    val isReply: Boolean get() = parentCommentId != null
}
