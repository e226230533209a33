package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.Serializable

/* ── Réponses ── */

@Serializable
data class EvListEnvelope(
    val success: Boolean = false,
    val message: String? = null,
    val year: String? = null,
    val myRole: String? = null,
    val canEdit: Boolean = false,
    val term: Int? = null,
    val data: List<EvStudentDto>? = null,
)
