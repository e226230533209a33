/*
 * Serializable request body that sets the pinned state of a support message.
 */
package com.ralvavik.school.features.support.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class TogglePinSupportRequest(
    val messageId: Int,
    val userId: Int,
    val isPinned: Boolean
)
