/*
 * Holds one group chat message with its sender, reply context and attachments. Status defaults to
 * SENT, and isPending and isFailed are derived from it, so only status has to change as a send
 * progresses.
 */
package com.ralvavik.school.features.chatgroup.domain.model

import java.time.Instant

data class GroupMessage(
    val id: Int,
    val chatGroupId: Int,
    val senderUserId: Int,
    val senderName: String?,
    val senderImageUrl: String?,
    val messageText: String?,
    val messageType: String,
    val isPinned: Boolean,
    val isDeleted: Boolean,
    val readCount: Int,
    val createdAt: Instant?,
    val attachmentCount: Int,
    val attachments: List<GroupAttachment> = emptyList(),
    val status: GroupMessageStatus = GroupMessageStatus.SENT,
    val editedAt: Instant? = null,
    val replyToMessageId: Int? = null,
    val replyToText: String? = null,
    val replyToSender: String? = null,
) {
    /**
     * Both flags read status, so at most one of them is true at a time.
     */
    val isPending: Boolean get() = status == GroupMessageStatus.PENDING
    val isFailed: Boolean get() = status == GroupMessageStatus.FAILED
}
