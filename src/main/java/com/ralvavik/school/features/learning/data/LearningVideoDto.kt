/*
 * Describes one learning video record for kotlinx.serialization decoding, including whether it is
 * active and whether it was watched.
 */
package com.ralvavik.school.features.learning.data

import kotlinx.serialization.Serializable

/**
 * Only id has no default, so input lacking it fails to decode; any other missing field takes the
 * default shown.
 */
@Serializable
data class LearningVideoDto(
    val id: Int,
    val title: String = "",
    val description: String? = null,
    val videoUrl: String = "",
    val video720Url: String? = null,
    val posterUrl: String? = null,
    val thumbnailUrl: String? = null,
    val durationSec: Int? = null,
    val fileSize: Long? = null,
    val audience: String = "",
    val sortOrder: Int = 0,
    val isActive: Boolean = true,
    val createdAt: String? = null,
    val watched: Boolean = false
)
