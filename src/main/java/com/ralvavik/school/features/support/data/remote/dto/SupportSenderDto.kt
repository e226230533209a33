/*
 * Holds one support contact decoded from JSON: sender identity plus a preview of the latest
 * message, its time kept as raw text, and an unread count.
 */
package com.ralvavik.school.features.support.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization accepts objects missing any of these
 * keys, leaving nullable fields null and unreadCount zero.
 */
@Serializable
data class SupportSenderDto(
    @SerialName("userId")
    val userId: Int = 0,
    @SerialName("fullName")
    val fullName: String = "",
    @SerialName("profileImageUrl")
    val profileImageUrl: String? = null,
    @SerialName("roleName")
    val roleName: String? = null,
    @SerialName("lastMessage")
    val lastMessage: String? = null,
    @SerialName("lastMessageTime")
    val lastMessageTime: String? = null,
    @SerialName("isOnline")
    val isOnline: Boolean = false,
    @SerialName("unreadCount")
    val unreadCount: Int = 0
)
