/*
 * Serializable body pairing a device token with its capability strings.
 */
package com.ralvavik.school.features.notifications.data

import kotlinx.serialization.Serializable

@Serializable
data class DeviceCapsDto(
    val token: String,
    val caps: List<String>
)
