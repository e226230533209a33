/*
 * Holds one direct message between two users as a serializable data class, with sender, receiver,
 * reply, edit, read, pin and attachment details.
 */
package com.ralvavik.school.features.directmessage.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding works when a key is absent: ids and counts become 0,
 * messageType becomes "text", flags become false, and nullable fields become null.
 */
@Serializable
data class DirectMessageDto(
    val id: Int = 0,
    val senderUserId: Int = 0,
    val senderName: String? = null,
    val senderImageUrl: String? = null,
    val receiverUserId: Int = 0,
    val receiverName: String? = null,
    val receiverImageUrl: String? = null,
    val messageText: String? = null,
    val messageType: String = "text",
    val replyToMessageId: Int? = null,
    val replyToText: String? = null,
    val replyToSender: String? = null,
    val isDeleted: Boolean = false,
    val editedAt: String? = null,
    val schoolId: Int = 0,
    val createdAt: String? = null,
    val wasReadByReceiver: Boolean = false,
    val attachmentCount: Int = 0,
    val isPinned: Boolean = false,
    val attachments: List<DmAttachmentDto>? = null
)
