/*
 * Serializable request body with two integer ids, the blocker user and the blocked user.
 */
package com.ralvavik.school.features.friends.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class UnblockUserBody(
    val blockerUserId: Int,
    val blockedUserId: Int
)
