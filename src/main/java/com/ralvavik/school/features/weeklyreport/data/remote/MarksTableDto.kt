/*
 * Holds one marks table decoded by kotlinx.serialization, combining class group, subject, semester
 * choices, columns and student rows into a single value.
 */
package com.ralvavik.school.features.weeklyreport.data.remote

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the input decode to these values;
 * currentSemester starts at 1, the other numbers at 0.
 */
@Serializable
data class MarksTableDto(
    val classGroupId: Int = 0,
    val subjectId: Int = 0,
    val classLevel: Int? = null,
    val hasMarks: Boolean = false,
    val canEdit: Boolean = false,
    val title: String? = null,
    val totalLabel: String? = null,
    val totalMax: Int = 0,
    val currentSemester: Int = 1,
    val semesters: List<MarksSemesterDto> = emptyList(),
    val columns: List<MarksColumnDto> = emptyList(),
    val students: List<MarksStudentDto> = emptyList()
)
