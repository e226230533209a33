package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.Serializable

/** Batch of subject evaluations: the subject, the request id (same id = same save), the students' rows. */
@Serializable
data class SevBatchRequest(
    val subjectId: Int,
    val clientUuid: String,
    val items: List<EvSaveRequest>,
)
