/*
 * JSON request body for blocking a user, with an optional reason.
 */
package com.ralvavik.school.features.friends.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable data class BlockUserBody(
    val blockerUserId: Int,
    val blockedUserId: Int,
    val schoolId: Int,
    val reason: String? = null,
)
