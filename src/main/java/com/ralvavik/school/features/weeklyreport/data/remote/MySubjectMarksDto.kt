/*
 * Carries one subject's marks split by semester; keys missing from the JSON fall back to defaults,
 * such as subjectId 0 and an empty semester list.
 */
package com.ralvavik.school.features.weeklyreport.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class MySubjectMarksDto(
    val subjectId: Int = 0,
    val subjectName: String? = null,
    val teacherName: String? = null,
    val semesters: List<MarksStudentSemesterDto> = emptyList()
)
