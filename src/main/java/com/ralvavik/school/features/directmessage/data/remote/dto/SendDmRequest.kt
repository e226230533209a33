/*
 * Body of one direct-message send, serialized with kotlinx.serialization.
 */
package com.ralvavik.school.features.directmessage.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * messageText has no default, so callers must pass it even when null. messageType defaults to
 * "text".
 */
@Serializable
data class SendDmRequest(
    val senderUserId: Int,
    val receiverUserId: Int,
    val messageText: String?,
    val messageType: String = "text",
    val replyToMessageId: Int? = null,
    val schoolId: Int,
    val clientMessageId: String? = null
)
