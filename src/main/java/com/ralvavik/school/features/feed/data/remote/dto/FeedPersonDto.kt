/*
 * Serializable record holding one user's id, name, photo and at value.
 */
package com.ralvavik.school.features.feed.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Missing keys decode to the defaults: userId 0, the rest null.
 */
@Serializable
data class FeedPersonDto(
    val userId: Int = 0,
    val userName: String? = null,
    val userPhoto: String? = null,
    val at: String? = null
)
