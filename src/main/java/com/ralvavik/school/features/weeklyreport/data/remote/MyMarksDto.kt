package com.ralvavik.school.features.weeklyreport.data.remote

import kotlinx.serialization.Serializable

/**
 * Marks overview of a student: semesters, mark columns and per-subject marks.
 *
 * Every property has a default, so keys missing from the payload still decode. No
 * @SerialName overrides are used, so the wire keys are the property names themselves.
 */
@Serializable
data class MyMarksDto(
    val enabled: Boolean = false,
    val studentId: Int? = null,
    val classLevel: Int? = null,
    val hasMarks: Boolean = false,
    val title: String? = null,
    val totalLabel: String? = null,
    val averageLabel: String? = null,
    val totalMax: Int = 0,
    val currentSemester: Int = 1,
    val currentAverage: Double? = null,
    val semesters: List<MySemesterDto> = emptyList(),
    val columns: List<MarksColumnDto> = emptyList(),
    val subjects: List<MySubjectMarksDto> = emptyList(),
    val schoolYear: String? = null,
    val marksView: String? = null,
)
