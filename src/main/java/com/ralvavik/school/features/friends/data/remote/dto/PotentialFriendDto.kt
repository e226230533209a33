/*
 * Carries one user's identity and friendship-request flags, decoded with kotlinx.serialization.
 */
package com.ralvavik.school.features.friends.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when fields are absent from the input.
 */
@Serializable
data class PotentialFriendDto(
    val userId: Int = 0,
    val fullName: String = "",
    val role: String? = null,
    val isFriend: Boolean = false,
    val pendingFromMe: Boolean = false,
    val pendingForMe: Boolean = false
)
