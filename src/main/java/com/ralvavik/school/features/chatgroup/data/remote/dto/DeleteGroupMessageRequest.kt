/*
 * Serializable payload pairing a group message id with the acting user's id.
 */
package com.ralvavik.school.features.chatgroup.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class DeleteGroupMessageRequest(
    val messageId: Int,
    val actingUserId: Int
)
