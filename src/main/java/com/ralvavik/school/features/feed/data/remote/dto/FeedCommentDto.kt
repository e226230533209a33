/*
 * Describes one feed comment for kotlinx.serialization encoding and decoding.
 */
package com.ralvavik.school.features.feed.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Each property has a default, so input missing any key still decodes, filling in zero, false,
 * null or empty text.
 */
@Serializable
data class FeedCommentDto(
    val id: Int = 0,
    val postId: Int = 0,
    val userId: Int = 0,
    val userName: String? = null,
    val userPhoto: String? = null,
    val commentText: String = "",
    val languageCode: String? = null,
    val parentCommentId: Int? = null,
    val likeCount: Int = 0,
    val replyCount: Int = 0,
    val createdAt: String? = null,
    val isDeleted: Boolean = false,
)
