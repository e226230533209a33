/*
 * Serializable saved chat message; every field has a default, so absent JSON keys decode to empty,
 * zero or null.
 */
package com.ralvavik.school.core.chat

import kotlinx.serialization.Serializable

@Serializable
data class SavedMessageDto(
    val context: String = "",
    val messageId: Int = 0,
    val savedAt: String? = null,
    val text: String? = null,
    val senderName: String? = null,
    val messageType: String? = null,
    val chatId: Int = 0,
    val chatName: String? = null,
)
