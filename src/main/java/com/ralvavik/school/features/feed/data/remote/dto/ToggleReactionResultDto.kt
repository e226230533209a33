/*
 * Decodes a reaction-toggle result; absent JSON fields default to null.
 */
package com.ralvavik.school.features.feed.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ToggleReactionResultDto(
    val action: String? = null,
    val likeCount: Int? = null,
)
