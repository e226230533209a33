/*
 * Serializable request body carrying a refresh token with optional device, client, event and
 * app-version details.
 */
package com.ralvavik.school.features.auth.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only refreshToken is required; every other property defaults to null when the caller or decoded
 * input omits it.
 */
@Serializable
data class RefreshRequestDto(
    val refreshToken: String,
    val deviceId: String? = null,
    /** Optional event name attributed to this refresh. */
    val logEvent: String? = null,
    /** Optional client identifier. */
    val client: String? = null,
    val deviceModel: String? = null,
    val deviceOs: String? = null,
    val appVersion: String? = null,
    val deviceType: String? = null,
    val deviceName: String? = null,
    val device: String? = null,
)
