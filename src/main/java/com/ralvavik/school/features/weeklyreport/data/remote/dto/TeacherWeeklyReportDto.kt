/*
 * Holds one teacher's weekly report as decoded by kotlinx.serialization, with the week dates kept
 * as unparsed strings.
 */
package com.ralvavik.school.features.weeklyreport.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload that omits any key still decodes, filling in 0, false
 * or null.
 */
@Serializable
data class TeacherWeeklyReportDto(
    val id: Int = 0,
    val weekStartDate: String? = null,
    val weekEndDate: String? = null,
    val subjectName: String? = null,
    val className: String? = null,
    val groupName: String? = null,
    val teacherName: String? = null,
    val studentCount: Int = 0,
    val isApproved: Boolean = false,
    val approvedByName: String? = null,
    val teacherComment: String? = null
)
