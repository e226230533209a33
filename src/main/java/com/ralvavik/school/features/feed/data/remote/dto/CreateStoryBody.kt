/*
 * Holds the author, school, media file and display options for a story to be created, as a
 * kotlinx.serialization data class.
 */
package com.ralvavik.school.features.feed.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Unless the Json instance enables encodeDefaults, properties left at their defaults, such as
 * visibility "class", are omitted when encoding.
 */
@Serializable
data class CreateStoryBody(
    val authorUserId: Int,
    val schoolId: Int,
    val mediaType: String = "image",
    val filePath: String,
    val thumbnailUrl: String? = null,
    val durationSeconds: Int? = null,
    val caption: String? = null,
    val visibility: String = "class",
    val autoApprove: Boolean = false,
)
