package com.ralvavik.school.features.feed.data.remote.dto

import kotlinx.serialization.Serializable

/** Request body attaching a media file to a post. */
@Serializable
data class AddPostMediaBody(
    val postId: Int,
    val mediaType: String = "image",
    val filePath: String,
    val sortOrder: Int = 0,
    val schoolId: Int,
)
