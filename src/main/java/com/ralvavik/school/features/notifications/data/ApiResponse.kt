package com.ralvavik.school.features.notifications.data

import kotlinx.serialization.Serializable

// === 1) DTO ===


@Serializable
data class ApiResponse<T>(
    val success: Boolean = false,
    val data: T? = null,
    val message: String? = null
)
