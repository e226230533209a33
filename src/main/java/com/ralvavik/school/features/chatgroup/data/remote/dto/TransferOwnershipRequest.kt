/*
 * Serializable payload pairing a chat group id with the target user id for ownership transfer.
 */
package com.ralvavik.school.features.chatgroup.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class TransferOwnershipRequest(
    val chatGroupId: Int,
    val targetUserId: Int,
)
