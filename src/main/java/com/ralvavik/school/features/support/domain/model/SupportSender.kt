/*
 * Domain model of a support conversation partner with a last-message preview and unread count.
 */
package com.ralvavik.school.features.support.domain.model

import java.time.Instant

data class SupportSender(
    val userId: Int,
    val fullName: String,
    val profileImageUrl: String?,
    val roleName: String?,
    val lastMessage: String?,
    val lastMessageTime: Instant?,
    val isOnline: Boolean,
    val unreadCount: Int,
) {
    /**
     * Blank names fall back to "?".
     */
    val initial: String
        get() = fullName.trim().firstOrNull()?.uppercase() ?: "?"
}
