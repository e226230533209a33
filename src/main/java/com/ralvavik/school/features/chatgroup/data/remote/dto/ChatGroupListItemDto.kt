/*
 * Holds one chat group entry decoded by kotlinx.serialization: the group's identity, the caller's
 * role and mute state, member and unread counts, and a summary of the latest message.
 */
package com.ralvavik.school.features.chatgroup.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding input that lacks any key fills in zero, an empty name,
 * true, false or null instead of failing.
 */
@Serializable
data class ChatGroupListItemDto(
    val chatGroupId: Int = 0,
    val name: String = "",
    val description: String? = null,
    val avatarUrl: String? = null,
    val isActive: Boolean = true,
    val myRole: String? = null,
    val isMutedByMe: Boolean = false,
    val memberCount: Int = 0,
    val lastMessageId: Int? = null,
    val lastMessageText: String? = null,
    val lastMessageType: String? = null,
    val lastSenderUserId: Int? = null,
    val lastSenderName: String? = null,
    val lastMessageAt: String? = null,
    val lastIsDeleted: Boolean? = null,
    val unreadCount: Int = 0,
)
