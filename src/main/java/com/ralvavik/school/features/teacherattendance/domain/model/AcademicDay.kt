/*
 * Pairs a calendar date with its status and optional description and colour text.
 */
package com.ralvavik.school.features.teacherattendance.domain.model

import java.time.LocalDate

data class AcademicDay(
    val date: LocalDate,
    val status: DayStatus,
    val description: String? = null,
    val statusColor: String? = null
)
