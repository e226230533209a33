/*
 * Holds a class chat message's ids, text, type, flags and reply link as a serializable data class.
 */
package com.ralvavik.school.features.classchat.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * When decoding, any absent field that has a default takes it, such as messageType "text" or
 * schoolId 0.
 */
@Serializable
data class UpdateClassChatMessageRequest(
    val id: Int,
    val classGroupId: Int,
    val senderUserId: Int,
    val messageText: String?,
    val messageType: String = "text",
    val subjectId: Int? = null,
    val schoolId: Int = 0,
    val isPinned: Boolean = false,
    val isDeleted: Boolean = false,
    val replyToMessageId: Int? = null
)
