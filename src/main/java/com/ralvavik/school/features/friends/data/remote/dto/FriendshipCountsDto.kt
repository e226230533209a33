/*
 * Holds four friendship tallies decoded with kotlinx.serialization, and any count missing from the
 * payload defaults to zero.
 */
package com.ralvavik.school.features.friends.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class FriendshipCountsDto(
    val pendingForMeCount: Int = 0,
    val pendingFromMeCount: Int = 0,
    val friendCount: Int = 0,
    val blockedCount: Int = 0,
)
