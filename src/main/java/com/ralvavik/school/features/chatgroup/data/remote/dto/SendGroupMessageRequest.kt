/*
 * Body of a request that sends one message to a chat group, serialized with kotlinx.serialization.
 */
package com.ralvavik.school.features.chatgroup.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * messageType defaults to "text"; the reply and client message ids default to null.
 */
@Serializable
data class SendGroupMessageRequest(
    val chatGroupId: Int,
    val senderUserId: Int,
    val messageText: String?,
    val messageType: String = "text",
    val replyToMessageId: Int? = null,
    val clientMessageId: String? = null
)
