/*
 * Holds one chat group message as decoded from JSON by kotlinx.serialization, with sender, reply,
 * pin, edit and attachment details kept flat on the record.
 */
package com.ralvavik.school.features.chatgroup.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a JSON object that leaves out any field still decodes; absent
 * fields become zero, false, null, or "text" for messageType.
 */
@Serializable
data class ChatGroupMessageDto(
    val id: Int = 0,
    val chatGroupId: Int = 0,
    val senderUserId: Int = 0,
    val senderName: String? = null,
    val senderImageUrl: String? = null,
    val messageText: String? = null,
    val messageType: String = "text",
    val replyToMessageId: Int? = null,
    val replyToText: String? = null,
    val replyToSender: String? = null,
    val isPinned: Boolean = false,
    val isDeleted: Boolean = false,
    val editedAt: String? = null,
    val schoolId: Int = 0,
    val createdAt: String? = null,
    val readCount: Int = 0,
    val attachmentCount: Int = 0,
    val attachments: List<GroupAttachmentDto>? = null
)
