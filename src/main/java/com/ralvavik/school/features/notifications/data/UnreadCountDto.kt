package com.ralvavik.school.features.notifications.data

import kotlinx.serialization.Serializable

/** count falls back to 0 when the body leaves it out. */
@Serializable data class UnreadCountDto(val count: Int = 0)
