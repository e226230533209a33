package com.ralvavik.school.features.notifications.data

import com.ralvavik.school.core.realtime.DeepLink
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding succeeds when the server omits any of them.
 */
@Serializable
data class NotificationItemDto(
    val id: Int = 0,
    val title: String = "",
    val body: String? = null,
    val entityType: String? = null,
    val entityId: Int = 0,
    val category: String? = null,
    val mergedCount: Int = 0,
    val isRead: Boolean = false,
    val createdAt: String? = null,
    val subjectId: Int? = null,
    val classGroupId: Int? = null,
    val chatId: Int? = null,
    val senderUserId: Int? = null,
    val senderName: String? = null,
    val chatName: String? = null
) {
    /**
     * entityId is always sent, so a missing id reaches the payload as "0", while absent nullable
     * ids are left out. When fromPayload yields null, the link falls back to the notifications
     * screen.
     */
    fun toDeepLink(): DeepLink =
        DeepLink.fromPayload(
            mapOf(
                "entityType" to entityType,
                "category" to category,
                "entityId" to entityId.toString(),
                "title" to title,
                "subjectId" to subjectId?.toString(),
                "classGroupId" to classGroupId?.toString(),
                "chatId" to chatId?.toString(),
                "senderUserId" to senderUserId?.toString(),
                "senderName" to senderName,
                "chatName" to chatName
            ).mapNotNull { (k, v) -> v?.let { k to it } }.toMap()
        ) ?: DeepLink.NOTIFICATIONS
}
