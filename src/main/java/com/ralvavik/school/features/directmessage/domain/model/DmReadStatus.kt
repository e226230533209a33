package com.ralvavik.school.features.directmessage.domain.model

import java.time.Instant

/**
 * Read receipt for a DM.
 */
data class DmReadStatus(
    val messageId: Int,
    val receiverUserId: Int,
    val receiverName: String?,
    val readAt: Instant?,
    val isRead: Boolean
)
