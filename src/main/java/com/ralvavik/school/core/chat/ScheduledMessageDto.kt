package com.ralvavik.school.core.chat

import kotlinx.serialization.Serializable

/**
 * One scheduled message.
 */
@Serializable
data class ScheduledMessageDto(
    val id: Int = 0,
    val context: String = "",
    val targetId: Int = 0,
    val subjectId: Int? = null,
    val messageText: String? = null,
    val sendAt: String? = null,
    val nextSendAt: String? = null,
    val repeat: String? = null,
    val status: String? = null,
)
