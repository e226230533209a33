/*
 * Describes one evaluation status row for a student, with its save, seen and approval details.
 */
package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.Serializable

/**
 * Each field has a default, so a missing field does not fail decoding; studentId falls back to 0
 * and the others to null.
 */
@Serializable
data class EvalStatusRowDto(
    val studentId: Int = 0,
    val kind: String? = null,
    val itemId: String? = null,
    val subjectId: Int? = null,
    val term: Int? = null,
    val savedAt: String? = null,
    val status: String? = null,
    val seenAt: String? = null,
    val seenByName: String? = null,
    val approvedAt: String? = null,
    val approvedByName: String? = null,
    val approvalNote: String? = null,
)
