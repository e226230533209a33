package com.ralvavik.school.features.myteachers.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Per-teacher metadata + last-message preview, plus call settings & phone.
 */
@Serializable
data class MyTeacherDto(
    val teacherUserId: Int = 0,
    val teacherName: String? = null,
    val teacherPhoto: String? = null,
    val subjects: String? = null,
    val lastMessageAt: String? = null,
    val lastMessageText: String? = null,
    val lastMessageType: String? = null,
    val lastSenderUserId: Int? = null,
    val unreadCount: Int = 0,
    val phone: String? = null,
    val callEnabled: Boolean = false,
    val callOpen: Boolean = false,
    val callFrom: String? = null,
    val callTo: String? = null,
    val callDays: String? = null,
)
