/*
 * Converts feed post and comment DTOs into domain models, copying each field one-to-one. Timestamp
 * strings become Instant values through a shared private parser that yields null instead of
 * failing.
 */
package com.ralvavik.school.features.feed.data.mapper

import com.ralvavik.school.features.feed.data.remote.dto.FeedCommentDto
import com.ralvavik.school.features.feed.data.remote.dto.FeedPostDto
import com.ralvavik.school.features.feed.domain.model.FeedComment
import com.ralvavik.school.features.feed.domain.model.FeedPost
import java.time.Instant

/**
 * Null stays null. Any string Instant.parse rejects, such as one without a zone offset, also
 * becomes null, so a bad timestamp never aborts mapping a post or comment.
 */
private fun String?.toInstantOrNull(): Instant? =
    this?.let { runCatching { Instant.parse(it) }.getOrNull() }

/**
 * Only createdAt changes type; every other field passes through unchanged.
 */
fun FeedPostDto.toDomain(): FeedPost = FeedPost(
    id             = id,
    authorUserId   = authorUserId,
    authorName     = authorName,
    authorPhoto    = authorPhoto,
    postScope      = postScope,
    caption        = caption,
    status         = status,
    likeCount      = likeCount,
    commentCount   = commentCount,
    viewCount      = viewCount,
    allowComments  = allowComments,
    createdAt      = createdAt.toInstantOrNull(),
    hasLiked       = hasLiked,
    hasSaved       = hasSaved,
    mediaCount     = mediaCount,
    firstMediaUrl    = firstMediaUrl,
    firstMediaThumb  = firstMediaThumb,
    firstMediaMedium = firstMediaMedium,
    firstMediaBlurHash = firstMediaBlurHash,
    firstMediaType = firstMediaType,
    firstMediaWidth = firstMediaWidth,
    firstMediaHeight = firstMediaHeight,
    isPinned         = isPinned,
    saveCount        = saveCount,
    hasPoll          = hasPoll
)

/**
 * createdAt goes through the same lenient parse as posts, while parentCommentId is copied as is.
 */
fun FeedCommentDto.toDomain(): FeedComment = FeedComment(
    id              = id,
    postId          = postId,
    userId          = userId,
    userName        = userName,
    userPhoto       = userPhoto,
    commentText     = commentText,
    createdAt       = createdAt.toInstantOrNull(),
    isDeleted       = isDeleted,
    parentCommentId = parentCommentId,
    likeCount       = likeCount,
    replyCount      = replyCount
)
