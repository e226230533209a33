/*
 * Converts a teacher DTO from the API into the domain model, filling defaults for a missing name
 * and subjects, clamping the unread count at zero and parsing the last-message time.
 */
package com.ralvavik.school.features.myteachers.data.mapper

import com.ralvavik.school.core.time.parseApiInstant
import com.ralvavik.school.features.myteachers.data.remote.dto.MyTeacherDto
import com.ralvavik.school.features.myteachers.domain.model.MyTeacher

/**
 * The phone is kept only when it is non-blank after trimming and callOpen is true; callDays keeps
 * comma-separated integers from 0 to 6, so " 1, x,7,3" becomes [1, 3].
 */
fun MyTeacherDto.toDomain(): MyTeacher = MyTeacher(
    teacherUserId = teacherUserId,
    teacherName = teacherName?.takeIf { it.isNotBlank() } ?: "Teacher",
    teacherPhoto = teacherPhoto,
    subjects = subjects ?: "",
    lastMessageAt = lastMessageAt.parseApiInstant(),
    lastMessageText = lastMessageText,
    lastMessageType = lastMessageType,
    lastSenderUserId = lastSenderUserId,
    unreadCount = unreadCount.coerceAtLeast(0),
    phone = phone?.trim()?.takeIf { it.isNotEmpty() && callOpen },
    callEnabled = callEnabled,
    callOpen = callOpen,
    callFrom = callFrom,
    callTo = callTo,
    callDays = (callDays ?: "")
        .split(',')
        .mapNotNull { it.trim().toIntOrNull() }
        .filter { it in 0..6 },
)
