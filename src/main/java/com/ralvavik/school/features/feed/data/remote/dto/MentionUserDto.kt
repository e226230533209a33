/*
 * Serializable record of a mentioned user; defaults let decoding succeed when any field is absent.
 */
package com.ralvavik.school.features.feed.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MentionUserDto(
    val userId: Int = 0,
    val fullName: String = "",
    val imageUrl: String? = null,
    val role: String? = null
)
