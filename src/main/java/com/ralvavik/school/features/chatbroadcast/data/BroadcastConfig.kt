/*
 * Holds the broadcast settings: enabled and canSend flags, an optional reason, the allowed kinds,
 * and the recipient and text limits.
 */
package com.ralvavik.school.features.chatbroadcast.data

data class BroadcastConfig(
    val enabled: Boolean,
    val canSend: Boolean,
    val reason: String?,
    val kinds: Set<BroadcastKind>,
    val maxRecipients: Int,
    val maxText: Int,
)
