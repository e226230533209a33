/*
 * Decodes one change-history record with kotlinx.serialization, holding who made the change, when,
 * and the values recorded.
 */
package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.Serializable

/**
 * Missing JSON keys decode to id 0 and null for all other fields.
 */
@Serializable
data class EvHistoryDto(
    val id: Int = 0,
    val yearLabel: String? = null,
    val changedAt: String? = null,
    val changedByName: String? = null,
    val changedByRole: String? = null,
    val academicLevel: Int? = null,
    val noExtraMovement: Boolean? = null,
    val noPsychProblems: Boolean? = null,
    val note: String? = null,
    val term: Int? = null
)
