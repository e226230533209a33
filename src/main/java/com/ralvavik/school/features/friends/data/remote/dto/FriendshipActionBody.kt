/*
 * Names a friendship and the acting user; neither field has a default, so decoding requires both.
 */
package com.ralvavik.school.features.friends.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class FriendshipActionBody(
    val friendshipId: Int,
    val byUserId: Int
)
