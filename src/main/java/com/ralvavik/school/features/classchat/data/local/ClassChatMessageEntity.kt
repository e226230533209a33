package com.ralvavik.school.features.classchat.data.local

/**
 * Unless passed, status is "sent" and lastSyncedMs is the clock time at construction; copy() keeps
 * the existing timestamp.
 */
data class ClassChatMessageEntity(
    val id: Int,
    val classGroupId: Int,
    val subjectId: Int?,
    val senderUserId: Int,
    val senderName: String?,
    val senderImageUrl: String?,
    val messageText: String?,
    val messageType: String,
    val isPinned: Boolean,
    val isDeleted: Boolean,
    val attachmentCount: Int,
    val attachmentsJson: String?,
    val createdAtMs: Long,
    val status: String = "sent",
    val lastSyncedMs: Long = System.currentTimeMillis(),
    val editedAtMs: Long? = null,
    val replyToMessageId: Int? = null,
    val replyToText: String? = null,
    val replyToSender: String? = null
)
