/*
 * Immutable snapshot of the notifications screen, replaced as a whole via copy whenever loading or
 * read marks change.
 */
package com.ralvavik.school.features.notifications.presentation

import com.ralvavik.school.features.notifications.data.NotificationItemDto

data class NotificationsUiState(
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    val items: List<NotificationItemDto> = emptyList(),
    val error: String? = null,
    val fromCache: Boolean = false,
    val updatedAt: Long? = null,
) {
    /**
     * Recomputed from items on every read, so three items with two unread yield 2.
     */
    val unreadCount: Int get() = items.count { !it.isRead }
}
