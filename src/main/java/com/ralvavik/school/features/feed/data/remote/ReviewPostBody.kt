package com.ralvavik.school.features.feed.data.remote

import kotlinx.serialization.Serializable

/** Request body for reviewing a post. */
@Serializable
data class ReviewPostBody(
    val postId: Int,
    val reviewedByUserId: Int,
    val notes: String? = null,
)
