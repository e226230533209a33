/*
 * Domain model of one support chat message, holding text or media details, reply context and seen
 * state.
 */
package com.ralvavik.school.features.support.domain.model

import java.time.Instant

data class SupportMessage(
    val messageId: Int,
    val senderUserId: Int,
    val receiverUserId: Int,
    val messageType: String,
    val text: String?,
    val mediaUrl: String?,
    val mediaFileName: String?,
    val mediaFileSize: Long?,
    val replyToMessageId: Int?,
    val isSeen: Boolean,
    val seenAt: Instant?,
    val isDeleted: Boolean,
    val createdAt: Instant?,
    val status: String = "sent",
    val editedAt: Instant? = null,
    val replyToText: String? = null,
    val replyToSender: String? = null,
)
