package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.Serializable

// One student row.
@Serializable
data class EvStudentDto(
    val studentId: Int = 0,
    val fullName: String? = null,
    val imageUrl: String? = null,
    val evaluationId: Int? = null,
    val academicLevel: Int? = null,
    val noExtraMovement: Boolean? = null,
    val noPsychProblems: Boolean? = null,
    val note: String? = null,
    val evaluatorName: String? = null,
    val updatedAt: String? = null,
    val prevLevel: Int? = null,
    val studentUserId: Int = 0,
    val gender: String? = null,
    val firstEvaluatorName: String? = null,
    val updatedByRole: String? = null,
    val changes: Int = 0,
    val yearLabel: String? = null,
    val chronicList: List<String> = emptyList(),
    val chronicRecorded: Boolean = false,
    val attendance: EvAttendanceDto? = null
)
