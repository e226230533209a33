/*
 * Decodes one student's marks entry, which nests a list of per-semester records; absent JSON keys
 * fall back to defaults, such as an empty semester list or not exempt.
 */
package com.ralvavik.school.features.weeklyreport.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class MarksStudentDto(
    val studentId: Int = 0,
    val fullName: String? = null,
    val imageUrl: String? = null,
    val semesters: List<MarksStudentSemesterDto> = emptyList(),
    val exempt: Boolean = false,
    val exemptReason: String? = null,
    val exemptReasonText: String? = null,
)
