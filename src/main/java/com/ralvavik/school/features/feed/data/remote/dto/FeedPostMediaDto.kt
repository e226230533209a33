/*
 * Describes one media item attached to a feed post, with preview and size fields that may be
 * absent.
 */
package com.ralvavik.school.features.feed.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Each property has a default, so decoding succeeds when a field is absent from the input.
 */
@Serializable
data class FeedPostMediaDto(
    val id: Int = 0,
    val postId: Int = 0,
    val mediaType: String = "image",
    val filePath: String = "",
    val thumbnailUrl: String? = null,
    val sortOrder: Int = 0,
    val blurHash: String? = null,
    /** URL of the medium-size copy. */
    val mediumUrl: String? = null,
    val width: Int? = null,
    val height: Int? = null
)
