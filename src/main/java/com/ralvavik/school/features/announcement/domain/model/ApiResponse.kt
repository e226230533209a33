package com.ralvavik.school.features.announcement.domain.model

import kotlinx.serialization.Serializable

/**
 * Generic response wrapper.
 */
@Serializable
data class ApiResponse<T>(
    val success: Boolean = false,
    val data: T? = null,
    val message: String? = null
)
