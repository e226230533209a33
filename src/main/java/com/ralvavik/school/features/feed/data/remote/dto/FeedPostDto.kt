package com.ralvavik.school.features.feed.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * DTO for a feed post.
 */
@Serializable
data class FeedPostDto(
    val id: Int = 0,
    val authorUserId: Int = 0,
    val authorName: String? = null,
    val authorPhoto: String? = null,
    val schoolId: Int = 0,
    val postScope: String = "family_post",
    val postType: String = "photo",
    val caption: String? = null,
    val languageCode: String? = null,
    val status: String = "approved",
    val familyVisibility: String? = null,
    val likeCount: Int = 0,
    val commentCount: Int = 0,
    val viewCount: Int = 0,
    val saveCount: Int = 0,
    val isPinned: Boolean = false,
    val allowComments: Boolean = true,
    val createdAt: String? = null,
    val hasLiked: Boolean = false,
    val hasSaved: Boolean = false,
    val mediaCount: Int = 0,
    val firstMediaUrl: String? = null,
    val firstMediaThumb: String? = null,
    val firstMediaMedium: String? = null,
    val firstMediaBlurHash: String? = null,
    val firstMediaType: String? = null,
    val firstMediaWidth: Int? = null,
    val firstMediaHeight: Int? = null,
    val hasPoll: Boolean = false,
)
