/*
 * Serializable form of a chat participant's details; every field has a default, so a missing key
 * still decodes.
 */
package com.ralvavik.school.core.chat

import kotlinx.serialization.Serializable

@Serializable
data class MessageInfoPersonDto(
    val userId: Int = 0,
    val fullName: String? = null,
    val imageUrl: String? = null,
    val userCode: String? = null,
    val role: String? = null,
    val readAt: String? = null,
)
