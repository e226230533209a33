/*
 * Wraps a response of summary rows with a success flag, optional message and term; data may be
 * null, not just empty.
 */
package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.Serializable

@Serializable
data class SevSummaryEnvelope(
    val success: Boolean = false,
    val message: String? = null,
    val term: Int?       = null,
    val data: List<SevSummaryDto>? = null
)
