/*
 * Serializable wire form of ChatSettings, whose missing fields take the same defaults.
 */
package com.ralvavik.school.core.chat

import kotlinx.serialization.Serializable

@Serializable
data class ChatSettingsDto(
    val restrictForwarding: Boolean = false,
    val welcomeMessage: String? = null,
    val onlyAdminsPost: Boolean = false,
)
