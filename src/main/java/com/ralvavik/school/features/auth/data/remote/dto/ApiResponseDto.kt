package com.ralvavik.school.features.auth.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Réponse standard de l'API : { success, message, data }
 */
@Serializable
data class ApiResponseDto<T>(
    val success: Boolean = false,
    val message: String? = null,
    val data: T? = null
)
