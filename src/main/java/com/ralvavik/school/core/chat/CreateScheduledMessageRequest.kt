/*
 * Serializable body for creating a scheduled message; subjectId is optional and repeat defaults to
 * "none".
 */
package com.ralvavik.school.core.chat

import kotlinx.serialization.Serializable

@Serializable
data class CreateScheduledMessageRequest(
    val context: String,
    val targetId: Int,
    val subjectId: Int? = null,
    val senderUserId: Int,
    val schoolId: Int,
    val messageText: String,
    val sendAt: String,
    val repeat: String = "none"
)
