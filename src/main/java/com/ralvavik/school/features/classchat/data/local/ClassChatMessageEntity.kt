/*
 * Defines the Room table that caches class chat messages locally, with one row per message keyed
 * by its message id.
 */
package com.ralvavik.school.features.classchat.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "class_chat_message")
data class ClassChatMessageEntity(
    @PrimaryKey val id: Int,
    @ColumnInfo(name = "class_group_id") val classGroupId: Int,
    @ColumnInfo(name = "subject_id") val subjectId: Int?,
    @ColumnInfo(name = "sender_user_id") val senderUserId: Int,
    @ColumnInfo(name = "sender_name") val senderName: String?,
    @ColumnInfo(name = "sender_image_url") val senderImageUrl: String?,
    @ColumnInfo(name = "message_text") val messageText: String?,
    @ColumnInfo(name = "message_type") val messageType: String,
    @ColumnInfo(name = "is_pinned") val isPinned: Boolean,
    @ColumnInfo(name = "is_deleted") val isDeleted: Boolean,
    @ColumnInfo(name = "attachment_count") val attachmentCount: Int,
    @ColumnInfo(name = "attachments_json") val attachmentsJson: String?,
    @ColumnInfo(name = "created_at_ms") val createdAtMs: Long,
    val status: String = "sent",
    @ColumnInfo(name = "last_synced_ms") val lastSyncedMs: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "edited_at_ms") val editedAtMs: Long? = null,
    @ColumnInfo(name = "reply_to_message_id") val replyToMessageId: Int? = null,
    @ColumnInfo(name = "reply_to_text") val replyToText: String? = null,
    @ColumnInfo(name = "reply_to_sender") val replyToSender: String? = null
)
