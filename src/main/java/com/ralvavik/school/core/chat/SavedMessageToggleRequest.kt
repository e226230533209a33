/*
 * Serializable body naming the user, context and message whose saved state flips.
 */
package com.ralvavik.school.core.chat

import kotlinx.serialization.Serializable

@Serializable data class SavedMessageToggleRequest(
    val userId: Int, val context: String, val messageId: Int,
)
