/*
 * Serializable request pairing a context, message id and user id with one emoji string.
 */
package com.ralvavik.school.core.reactions

import kotlinx.serialization.Serializable

@Serializable
data class ToggleReactionRequest(
    val context: String,
    val messageId: Int,
    val userId: Int,
    val emoji: String
)
