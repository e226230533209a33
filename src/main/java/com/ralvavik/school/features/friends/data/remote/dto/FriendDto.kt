/*
 * Carries one friendship record through kotlinx.serialization.
 */
package com.ralvavik.school.features.friends.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Fields missing from the input take the defaults below, so decoding does not fail on them.
 */
@Serializable
data class FriendDto(
    val friendshipId: Int = 0,
    val friendUserId: Int = 0,
    val friendName: String = "",
    val friendRole: String? = null,
    val friendsSince: String? = null
)
