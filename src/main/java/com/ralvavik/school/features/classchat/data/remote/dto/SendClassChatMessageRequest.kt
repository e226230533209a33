/*
 * Holds the fields needed to send one class chat message, as a serializable payload where
 * messageText may be null.
 */
package com.ralvavik.school.features.classchat.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * When decoding, any property with a default may be missing from the input and then takes that
 * default.
 */
@Serializable
data class SendClassChatMessageRequest(
    val classGroupId: Int,
    val senderUserId: Int,
    val messageText: String?,
    val messageType: String = "text",
    val subjectId: Int? = null,
    val schoolId: Int,
    val clientMessageId: String? = null,
    val replyToMessageId: Int? = null
)
