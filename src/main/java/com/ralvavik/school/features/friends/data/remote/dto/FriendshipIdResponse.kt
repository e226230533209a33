/*
 * Carries one friendship id decoded with kotlinx.serialization, and an absent field yields 0.
 */
package com.ralvavik.school.features.friends.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class FriendshipIdResponse(
    val friendshipId: Int = 0,
)
