/*
 * Models one academic calendar day decoded from remote JSON by kotlinx.serialization.
 */
package com.ralvavik.school.features.teacherattendance.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only dateValue lacks a default, so JSON missing it fails to decode, while a missing id or
 * schoolId becomes 0.
 */
@Serializable
data class AcademicCalendarDto(
    val id: Int = 0,
    val dateValue: String,
    val weekDayId: Int? = null,
    val status: String? = null,
    val statusColor: String? = null,
    val description: String? = null,
    val academicYearId: Int? = null,
    val departmentId: Int? = null,
    val schoolId: Int = 0,
    val dayNameEn: String? = null,
    val dayShort: String? = null
)
