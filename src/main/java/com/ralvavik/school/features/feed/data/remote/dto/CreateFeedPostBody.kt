/*
 * Request body for creating a feed post, serialized with kotlinx.serialization, defaulting to a
 * plain text family post.
 */
package com.ralvavik.school.features.feed.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only the two ids and caption have no default and must be passed, though caption may be null.
 */
@Serializable
data class CreateFeedPostBody(
    val authorUserId: Int,
    val schoolId: Int,
    val postScope: String = "family_post",
    val postType: String = "text",
    val caption: String?,
    val languageCode: String? = null,
    val familyVisibility: String? = null,
    val audienceClassGroupIds: List<Int>? = null,
    val allowComments: Boolean = true,
    val allowSharing: Boolean = true,
    val mentionedUserIds: List<Int>? = null,
)
