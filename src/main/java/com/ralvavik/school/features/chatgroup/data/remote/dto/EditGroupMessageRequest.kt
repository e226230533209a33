/*
 * Serializable payload carrying a message id, a user id and message text.
 */
package com.ralvavik.school.features.chatgroup.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class EditGroupMessageRequest(
    val messageId: Int,
    val userId: Int,
    val messageText: String
)
