/*
 * Serializable request body for a post update: requesting user, nullable caption and comments
 * flag.
 */
package com.ralvavik.school.features.feed.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateFeedPostBody(
    val requestingUserId: Int,
    val caption: String?,
    val allowComments: Boolean
)
