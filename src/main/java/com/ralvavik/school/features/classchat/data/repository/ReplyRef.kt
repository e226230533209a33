package com.ralvavik.school.features.classchat.data.repository

/** Reference to the message being replied to. */
data class ReplyRef(
    val messageId: Int,
    val senderName: String?,
    val text: String?,
)
