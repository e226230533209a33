/*
 * Serializable request body for chat settings; welcomeMessage and onlyAdminsPost default to null
 * when omitted.
 */
package com.ralvavik.school.core.chat

import kotlinx.serialization.Serializable

@Serializable
data class SetChatSettingsRequest(
    val context: String,
    val entityId: Int,
    val userId: Int,
    val restrictForwarding: Boolean,
    val welcomeMessage: String? = null,
    val onlyAdminsPost: Boolean? = null,
)
