/*
 * Holds one friend request linking a requester and an addressee under a friendship id.
 */
package com.ralvavik.school.features.friends.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so fields missing from the decoded input become zero, empty or null.
 */
@Serializable
data class FriendRequestDto(
    val friendshipId: Int = 0,
    val requesterUserId: Int = 0,
    val requesterName: String = "",
    val requesterRole: String? = null,
    val addresseeUserId: Int = 0,
    val addresseeName: String? = null,
    val createdAt: String? = null
)
