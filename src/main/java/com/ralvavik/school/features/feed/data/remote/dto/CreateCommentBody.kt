package com.ralvavik.school.features.feed.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request body for creating a comment. The SerialName keys fix the JSON names even if properties
 * are renamed. Default Json settings omit null-defaulted fields instead of sending null.
 */
@Serializable
data class CreateCommentBody(

    /** ID of the post this comment belongs to. */
    @SerialName("postId") val postId: Int,

    /** ID of the user writing the comment. */
    @SerialName("userId") val userId: Int,

    /** School context. */
    @SerialName("schoolId") val schoolId: Int,

    /** Comment text. */
    @SerialName("commentText") val commentText: String,

    /** Optional language code. */
    @SerialName("languageCode") val languageCode: String? = null,

    /**
     * If set, this is a reply to an existing comment.
     * Omit or pass null for a top-level comment.
     */
    @SerialName("parentCommentId") val parentCommentId: Int? = null,

    /** User IDs mentioned in the comment. */
    @SerialName("mentionedUserIds") val mentionedUserIds: List<Int>? = null
)
