/*
 * Serializable save payload where the student and subject ids are required, while the level, both
 * flags and the note may be null.
 */
package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.Serializable

@Serializable
data class SevSaveRequest(
    val studentId: Int,
    val subjectId: Int,
    val academicLevel: Int?,
    val noExtraMovement: Boolean?,
    val noPsychProblems: Boolean?,
    val note: String?
)
