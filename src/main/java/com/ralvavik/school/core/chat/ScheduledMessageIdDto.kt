package com.ralvavik.school.core.chat

import kotlinx.serialization.Serializable

/** Id of a scheduled message. */
@Serializable
data class ScheduledMessageIdDto(
    val id: Int = 0,
)
