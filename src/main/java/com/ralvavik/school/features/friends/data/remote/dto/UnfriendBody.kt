/*
 * Serializable request body with two integer user ids, meUserId and otherUserId.
 */
package com.ralvavik.school.features.friends.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class UnfriendBody(
    val meUserId: Int,
    val otherUserId: Int
)
