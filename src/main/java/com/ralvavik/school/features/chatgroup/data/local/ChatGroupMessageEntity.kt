/*
 * Holds one cached group-chat message as a Room row, with reply details copied into the row and
 * attachments kept as one JSON string; status and lastSyncedMs take defaults when the caller
 * leaves them out.
 */
package com.ralvavik.school.features.chatgroup.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Each index starts with chatGroupId or senderUserId, the columns the message queries filter on
 * first.
 */
@Entity(
    tableName = "chat_group_messages",
    indices = [
        Index(value = ["chatGroupId", "createdAtMs"]),
        Index(value = ["chatGroupId", "id"]),
        Index(value = ["senderUserId", "status", "id"]),
    ],
)
/**
 * The id key spans both sides: ids at or below zero mark local pending sends, ids above zero
 * server messages; lastSyncedMs defaults to the clock when the object is built, not when inserted.
 */
data class ChatGroupMessageEntity(
    @PrimaryKey val id: Int,
    val chatGroupId: Int,
    val senderUserId: Int,
    val senderName: String?,
    val senderImageUrl: String?,

    val messageText: String?,
    val messageType: String,

    val isPinned: Boolean,
    val isDeleted: Boolean,

    val readCount: Int,

    // quick badge
    val attachmentCount: Int,

    // store attachments as JSON string
    val attachmentsJson: String?,

    val createdAtMs: Long,

    val status: String = "sent",

    val lastSyncedMs: Long = System.currentTimeMillis(),
    val editedAtMs: Long? = null, // null = never edited
    val replyToMessageId: Int? = null,
    val replyToText: String? = null,
    val replyToSender: String? = null,
)
