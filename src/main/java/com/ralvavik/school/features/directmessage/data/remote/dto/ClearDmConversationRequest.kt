/*
 * Serializable request body carrying two integer user ids, encoded under the keys meUserId and
 * otherUserId.
 */
package com.ralvavik.school.features.directmessage.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ClearDmConversationRequest(
    val meUserId: Int,
    val otherUserId: Int
)
