/*
 * Holds one subject's evaluation summary for a student and term, decoded with
 * kotlinx.serialization.
 */
package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.Serializable

/**
 * Defaults make every key optional when decoding; term falls back to 1, and null flags mean unset
 * rather than false.
 */
@Serializable
data class SevSummaryDto(
    val studentId: Int           = 0,
    val subjectId: Int           = 0,
    val subjectName: String?     = null,
    val term: Int                = 1,
    val academicLevel: Int?      = null,
    val noExtraMovement: Boolean? = null,
    val noPsychProblems: Boolean? = null,
    val note: String?            = null,
    val teacherName: String?     = null,
    val updatedAt: String?       = null
)
