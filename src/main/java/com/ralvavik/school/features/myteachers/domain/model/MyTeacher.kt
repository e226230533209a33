/*
 * Domain model of one teacher entry: identity, subjects, an optional last-message preview, the
 * unread count and call availability settings, plus a derived one-letter initial.
 */
package com.ralvavik.school.features.myteachers.domain.model

import java.time.Instant

data class MyTeacher(
    val teacherUserId: Int,
    val teacherName: String,
    val teacherPhoto: String?,
    val subjects: String,
    val lastMessageAt: Instant? = null,
    val lastMessageText: String? = null,
    val lastMessageType: String? = null,
    val lastSenderUserId: Int? = null,
    val unreadCount: Int = 0,

    // Numéro de téléphone (peut être null) et statut des appels.
    val phone: String? = null,
    val callEnabled: Boolean = false,
    val callOpen: Boolean = false,
    val callFrom: String? = null,
    val callTo: String? = null,
    val callDays: List<Int> = emptyList(),
) {
    /**
     * Takes the first character after trimming and uppercases it, so "  marie" gives "M"; an empty
     * or all-blank name gives "?".
     */
    val initial: String
        get() = teacherName.trim().firstOrNull()?.uppercaseChar()?.toString() ?: "?"
}
