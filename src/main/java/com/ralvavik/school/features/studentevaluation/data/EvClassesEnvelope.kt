/*
 * Decodes a response envelope with kotlinx.serialization; every field has a default, so absent
 * JSON keys yield false or null.
 */
package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.Serializable

@Serializable
data class EvClassesEnvelope(
    val success: Boolean = false,
    val message: String? = null,
    val year: String? = null,
    val data: List<EvClassDto>? = null
)
