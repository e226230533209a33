/*
 * Holds one direct message as an immutable value. Attachments, status, edit time, reply fields and
 * pin flag default to empty, sent or unpinned, so callers set them only when known.
 */
package com.ralvavik.school.features.directmessage.domain.model

import java.time.Instant

/** A single direct message. */
data class DirectMessage(
    val id: Int,
    val senderUserId: Int,
    val senderName: String?,
    val senderImageUrl: String?,
    val receiverUserId: Int,
    val messageText: String?,
    val messageType: String,
    val isDeleted: Boolean,
    val wasReadByReceiver: Boolean,
    val createdAt: Instant?,
    val attachmentCount: Int,
    val attachments: List<DmAttachment> = emptyList(),
    val status: DmStatus = DmStatus.SENT,
    val editedAt: Instant? = null,
    val replyToMessageId: Int? = null,
    val replyToText: String? = null,
    val replyToSender: String? = null,
    val isPinned: Boolean = false
) {
    /**
     * Both flags are computed from status, so copy() with a new status updates them together.
     */
    val isPending: Boolean get() = status == DmStatus.PENDING
    val isFailed: Boolean get() = status == DmStatus.FAILED
}
