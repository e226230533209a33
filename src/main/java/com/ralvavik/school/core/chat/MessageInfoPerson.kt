/*
 * Holds a chat participant's identity details and an optional read time as an Instant.
 */
package com.ralvavik.school.core.chat

import java.time.Instant

data class MessageInfoPerson(
    val userId: Int,
    val fullName: String,
    val imageUrl: String?,
    val userCode: String?,
    val role: String?,
    val readAt: Instant?,
)
