package com.ralvavik.school.features.chatbroadcast.data

import java.time.Instant

/** One broadcast record as read from the platform. */
data class BroadcastRow(
    val id: Long,
    val audienceLabel: String?,
    val audience: BroadcastAudience?,
    val classNames: List<String>,
    val text: String?,
    val attachmentType: String?,
    val recipientCount: Int,
    val skippedCount: Int,
    val delivered: Int,
    val read: Int,
    val replies: Int,
    val status: BroadcastStatus,
    val sendAt: Instant?,
    val sentAt: Instant?,
    val createdAt: Instant?,
    val canDelete: Boolean?,
    val deleteUntil: Instant?,
)
