package com.ralvavik.school.features.notifications.data

/**
 * Resultado de un load de notificaciones, con [fromCache] para indicar si los
 * datos vienen de caché.
 */
data class NotificationsLoaded(
    val items: List<NotificationItemDto>,
    val fromCache: Boolean,
    val updatedAt: Long?,
    /** Error del estado, si lo hubo. */
    val error: Throwable? = null,
)
