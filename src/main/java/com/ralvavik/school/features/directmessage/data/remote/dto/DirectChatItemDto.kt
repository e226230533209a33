package com.ralvavik.school.features.directmessage.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Absent keys decode to these defaults, so friendUserId and unreadCount become 0 and last-message
 * fields null.
 */
@Serializable
data class DirectChatItemDto(
    val friendUserId: Int = 0,
    val friendName: String? = null,
    val friendImageUrl: String? = null,
    val friendRole: String? = null,
    val lastMessageId: Int? = null,
    val lastMessageText: String? = null,
    val lastMessageType: String? = null,
    val lastSenderUserId: Int? = null,
    val lastMessageAt: String? = null,
    val lastIsDeleted: Boolean? = null,
    val unreadCount: Int = 0
)
