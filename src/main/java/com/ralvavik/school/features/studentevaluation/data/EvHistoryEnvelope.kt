/*
 * Holds a decoded response of success flag, optional message and EvHistoryDto list; defaults let
 * absent JSON keys decode.
 */
package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.Serializable

@Serializable
data class EvHistoryEnvelope(
    val success: Boolean = false,
    val message: String? = null,
    val data: List<EvHistoryDto>? = null,
)
