/*
 * Generic response wrapper in which missing JSON fields decode as failure with no data.
 */
package com.ralvavik.school.features.subjects.data

import kotlinx.serialization.Serializable

@Serializable
data class ApiEnvelope<T>(
    val success: Boolean = false,
    val data: T? = null,
    val message: String? = null
)
