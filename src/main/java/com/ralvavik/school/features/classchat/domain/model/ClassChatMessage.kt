/*
 * Models one chat message in a class group, with its sender, content, pin and delete flags,
 * attachments, delivery status and optional reply context.
 */
package com.ralvavik.school.features.classchat.domain.model

import java.time.Instant

data class ClassChatMessage(
    val id: Int,
    val classGroupId: Int,
    val senderUserId: Int,
    val senderName: String?,
    val senderImageUrl: String?,
    val messageText: String?,
    val messageType: String,
    val subjectId: Int?,
    val isPinned: Boolean,
    val isDeleted: Boolean,
    val createdAt: Instant?,
    val attachmentCount: Int,
    val attachments: List<ClassChatAttachment> = emptyList(),
    val status: MessageStatus = MessageStatus.SENT,
    val editedAt: Instant? = null,
    // Reply context (null when not a reply)
    val replyToMessageId: Int? = null,
    val replyToText: String? = null,
    val replyToSender: String? = null
) {
    /**
     * Computed from status on every read rather than stored, so a copy with a new status updates
     * both flags, and isPending and isFailed are never true together.
     */
    val isPending: Boolean get() = status == MessageStatus.PENDING
    val isFailed: Boolean get() = status == MessageStatus.FAILED
}
