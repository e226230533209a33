package com.ralvavik.school.core.chat

/** Who read a sent message (newest first) and who has not yet (by name). */
data class MessageInfo(
    val messageId: Int,
    val total: Int,
    val readCount: Int,
    val unreadCount: Int,
    val readPercent: Int,
    val read: List<MessageInfoPerson>,
    val notRead: List<MessageInfoPerson>,
)
