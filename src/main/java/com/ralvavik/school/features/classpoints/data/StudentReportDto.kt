/*
 * Holds one student's points report for kotlinx serialization; each property has a default, so
 * absent keys decode as null, zero or an empty list.
 */
package com.ralvavik.school.features.classpoints.data

import kotlinx.serialization.Serializable

@Serializable
data class StudentReportDto(
    val student: ReportStudentDto? = null,
    val today: SumDto? = null,
    val month: SumDto? = null,
    val spendable: Int = 0,
    val byDay: List<DayDto> = emptyList(),
    val bySkill: List<SkillCountDto> = emptyList(),
    val items: List<PointItemDto> = emptyList(),
)
