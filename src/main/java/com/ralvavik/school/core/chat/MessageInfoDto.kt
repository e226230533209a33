/*
 * Wire form of a message's read breakdown; absent JSON fields decode to zero counts and empty
 * lists.
 */
package com.ralvavik.school.core.chat

import kotlinx.serialization.Serializable

@Serializable
data class MessageInfoDto(
    val messageId: Int = 0,
    val total: Int = 0,
    val readCount: Int = 0,
    val unreadCount: Int = 0,
    val readPercent: Int = 0,
    val read: List<MessageInfoPersonDto> = emptyList(),
    val notRead: List<MessageInfoPersonDto> = emptyList(),
)
