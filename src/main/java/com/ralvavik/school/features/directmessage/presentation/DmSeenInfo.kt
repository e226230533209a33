package com.ralvavik.school.features.directmessage.presentation

import java.time.Instant

/**
 * État "vu" d'un message envoyé.
 *
 * `readAt == null` ⇒ pas encore vu.
 * `readAt != null` ⇒ vu.
 */
data class DmSeenInfo(
    val messageId: Int,
    val sentAt: Instant?,
    val readAt: Instant?,
    val readerName: String?,
)
