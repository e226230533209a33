package com.ralvavik.school.features.livelesson.data

import kotlinx.serialization.Serializable

/** Live-session chat row. */
@Serializable
internal data class LlChatDto(
    val id: Long = 0,
    val userId: Int = 0,
    val name: String? = null,
    val role: String? = null,
    val text: String? = null,
    val at: String? = null,
)
