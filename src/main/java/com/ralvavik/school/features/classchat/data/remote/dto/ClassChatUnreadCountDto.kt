package com.ralvavik.school.features.classchat.data.remote.dto

import kotlinx.serialization.Serializable

/** Unread messages of one class chat (class group and subject) for the asking user. */
@Serializable
data class ClassChatUnreadCountDto(
    val classGroupId: Int = 0,
    val subjectId: Int? = null,
    val unreadCount: Int = 0,
)
