/*
 * Serializable body pairing a message and a user with the pinned flag to send.
 */
package com.ralvavik.school.features.directmessage.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class TogglePinDmRequest(
    val messageId: Int,
    val userId: Int,
    val isPinned: Boolean
)
