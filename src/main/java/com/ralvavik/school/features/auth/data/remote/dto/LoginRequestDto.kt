/*
 * Login request body with a required username and password, plus optional client and device
 * details.
 */
package com.ralvavik.school.features.auth.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Null defaults let callers leave out any device field.
 */
@Serializable
data class LoginRequestDto(
    val username: String,
    val password: String,
    val client: String? = null,
    val deviceOs: String? = null,
    val deviceModel: String? = null,
    val deviceId: String? = null,
    val appVersion: String? = null,
    val device: String? = null,
)
