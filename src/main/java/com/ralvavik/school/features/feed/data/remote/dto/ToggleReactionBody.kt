/*
 * Serializable payload naming a post, user and school, with reaction type defaulting to "like".
 */
package com.ralvavik.school.features.feed.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ToggleReactionBody(
    val postId: Int,
    val userId: Int,
    val schoolId: Int,
    val reactionType: String = "like",
)
