/*
 * Serializable batch reply; every field has a default, so keys missing from the payload decode as
 * false or null.
 */
package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.Serializable

@Serializable
data class EvBatchEnvelope(
    val success: Boolean = false,
    val message: String? = null,
    val duplicate: Boolean = false,
    val data: List<EvBatchItemDto>? = null
)
