/*
 * Serializable response envelope for a class list; every field has a default, so JSON without a
 * given key still decodes.
 */
package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.Serializable

@Serializable
data class SevClassesEnvelope(
    val success: Boolean = false,
    val message: String? = null,
    val term: Int? = null,
    val year: String? = null,
    val data: List<EvClassDto>? = null
)
