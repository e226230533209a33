/*
 * Serializable batch request pairing a clientUuid string with a list of EvSaveRequest items;
 * neither field has a default.
 */
package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.Serializable

@Serializable
data class EvBatchRequest(
    val clientUuid: String,
    val items: List<EvSaveRequest>
)
