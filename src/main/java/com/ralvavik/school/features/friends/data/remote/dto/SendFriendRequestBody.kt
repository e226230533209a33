/*
 * Serializable body of three required ids for requester, addressee and school; no field has a
 * default.
 */
package com.ralvavik.school.features.friends.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SendFriendRequestBody(
    val requesterUserId: Int,
    val addresseeUserId: Int,
    val schoolId: Int,
)
