package com.ralvavik.school.features.phonereceipts.data

import kotlinx.serialization.Serializable

/**
 * Backend `{success, code, message}` envelope the Phone-Receipt endpoints return.
 */
@Serializable
data class PrEnvelope(
    val success: Boolean? = null,
    val code: String? = null,
    val message: String? = null,
)
