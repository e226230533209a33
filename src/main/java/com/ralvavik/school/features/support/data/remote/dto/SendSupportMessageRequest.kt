/*
 * Defines the serializable request body for sending a support message between two users,
 * defaulting to text with optional media and reply fields.
 */
package com.ralvavik.school.features.support.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Unless the Json instance enables encodeDefaults, fields left at their defaults, including
 * messageType "text", are omitted from the encoded body.
 */
@Serializable
data class SendSupportMessageRequest(
    val senderUserId: Int,
    val receiverUserId: Int,
    val messageType: String = "text",
    val text: String? = null,
    val mediaUrl: String? = null,
    val mediaFileName: String? = null,
    val mediaFileSize: Long? = null,
    val replyToMessageId: Int? = null,
    val clientMessageId: String? = null
)
