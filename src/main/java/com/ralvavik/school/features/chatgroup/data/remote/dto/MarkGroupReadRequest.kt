/*
 * Serializable payload that pairs a chat group id with the id of the requesting user.
 */
package com.ralvavik.school.features.chatgroup.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MarkGroupReadRequest(
    val chatGroupId: Int,
    val meUserId: Int
)
