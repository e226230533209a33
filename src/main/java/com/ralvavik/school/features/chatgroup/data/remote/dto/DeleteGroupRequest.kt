/*
 * Serializable payload pairing a chat group id with the acting user's id.
 */
package com.ralvavik.school.features.chatgroup.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class DeleteGroupRequest(
    val chatGroupId: Int,
    val actingUserId: Int
)
