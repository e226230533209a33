/*
 * Room row for one support message, keyed by id: negative ids mark local pending messages and
 * positive ids mark server ones. status defaults to "sent", and lastSyncedMs defaults to the
 * moment the object is built. The sender, receiver and createdAtMs indices back the conversation
 * queries.
 */
package com.ralvavik.school.features.support.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "support_messages", indices = [Index("senderUserId"), Index("receiverUserId"), Index("createdAtMs")])
data class SupportMessageEntity(
    @PrimaryKey val id: Int,
    val senderUserId: Int,
    val receiverUserId: Int,
    val messageType: String,
    val text: String?,
    val mediaUrl: String?,
    val mediaFileName: String?,
    val mediaFileSize: Long?,
    val replyToMessageId: Int?,
    val isSeen: Boolean,
    val isDeleted: Boolean,
    val createdAtMs: Long,
    val status: String = "sent",
    val lastSyncedMs: Long = System.currentTimeMillis(),
    val editedAtMs: Long? = null,
    // Snapshot of the message this one replies to.
    val replyToText: String? = null,
    val replyToSender: String? = null,
)
