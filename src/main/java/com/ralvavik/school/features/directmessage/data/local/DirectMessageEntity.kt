/*
 * Defines one Room row of the direct_messages table per message, keyed by its id, with attachments
 * kept as a JSON string.
 */
package com.ralvavik.school.features.directmessage.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Defaulted fields can be omitted; lastSyncedMs then takes the clock time at construction, not at
 * insert.
 */
@Entity(tableName = "direct_messages")
data class DirectMessageEntity(
    @PrimaryKey val id: Int,
    val senderUserId: Int,
    val senderName: String?,
    val senderImageUrl: String?,
    val receiverUserId: Int,
    val messageText: String?,
    val messageType: String,
    val isDeleted: Boolean,
    val wasReadByReceiver: Boolean,
    val attachmentCount: Int,
    val attachmentsJson: String?,
    val createdAtMs: Long,
    val status: String = "sent",
    val lastSyncedMs: Long = System.currentTimeMillis(),
    val editedAtMs: Long? = null,
    val replyToMessageId: Int? = null,
    val replyToText: String? = null,
    val replyToSender: String? = null,
    val isPinned: Boolean = false,
)
