/*
 * Holds one class chat message decoded from JSON, with its sender, reply, subject, pin, deletion
 * and attachment details.
 */
package com.ralvavik.school.features.classchat.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each one as optional: a payload
 * with no messageType decodes as "text", and one with no id decodes as 0.
 */
@Serializable
data class ClassChatMessageDto(
    val id: Int = 0,
    val classGroupId: Int = 0,
    val senderUserId: Int = 0,
    val senderName: String? = null,
    val senderImageUrl: String? = null,
    val messageText: String? = null,
    val messageType: String = "text",
    val replyToMessageId: Int? = null,
    val replyToText: String? = null,
    val replyToSender: String? = null,
    val subjectId: Int? = null,
    val subjectName: String? = null,
    val isPinned: Boolean = false,
    val isDeleted: Boolean = false,
    val editedAt: String? = null,
    val createdAt: String? = null,
    val seenCount: Int = 0,
    val attachmentCount: Int = 0,
    val attachments: List<ClassChatAttachmentDto>? = null
)
