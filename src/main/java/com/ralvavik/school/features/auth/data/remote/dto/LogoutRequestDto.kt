/*
 * Serializable logout request body that carries only the refresh token string.
 */
package com.ralvavik.school.features.auth.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class LogoutRequestDto(
    val refreshToken: String
)
