/*
 * Serializable request body carrying a message id, the acting user and the requested pinned state.
 */
package com.ralvavik.school.features.chatgroup.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class TogglePinGroupMessageRequest(
    val messageId: Int,
    val actingUserId: Int,
    val isPinned: Boolean,
)
