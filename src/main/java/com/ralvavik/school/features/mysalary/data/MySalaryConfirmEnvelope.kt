package com.ralvavik.school.features.mysalary.data

import kotlinx.serialization.Serializable

// Response wrapper shaped as `{ success, message, data: { status } }`.
@Serializable
data class MySalaryConfirmEnvelope(
    val success: Boolean = false,
    val message: String? = null,
    val data: MySalaryConfirmResult? = null,
)
