package com.ralvavik.school.features.birthdays.data

import kotlinx.serialization.Serializable

/**
 * Response envelope: `{ "success", "data", "message" }`.
 */
@Serializable
data class ApiResponse<T>(
    val success: Boolean = false,
    val data: T? = null,
    val message: String? = null,
)
