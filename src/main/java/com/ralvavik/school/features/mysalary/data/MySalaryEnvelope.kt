package com.ralvavik.school.features.mysalary.data

import kotlinx.serialization.Serializable

/** Wrapper: { success, enabled, message, data: [...] }. */
@Serializable
data class MySalaryEnvelope(
    val success: Boolean = false,
    val enabled: Boolean = false,
    val message: String? = null,
    val data: List<MySalaryDto>? = null,
)
