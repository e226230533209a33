/*
 * Holds one student's absence and excuse totals, plus school, department and class group details,
 * as a serializable record.
 */
package com.ralvavik.school.features.absencesummary.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input missing a key decodes to 0 for counts and ids, or null
 * for names, instead of failing.
 */
@Serializable
data class AbsenceSummaryDto(
    val studentId: Int = 0,
    val fullName: String? = null,
    val classGroup: String? = null,
    val department: String? = null,
    val totalAbsentClasses: Int = 0,
    val fullDaysAbsent: Int = 0,
    val partialClasses: Int = 0,
    val totalAbsentDays: Int = 0,
    val totalExcuses: Int = 0,
    val totalExcuseDays: Int = 0,
    val schoolId: Int = 0,
    val schoolName: String? = null,
    val departmentId: Int = 0,
    val classGroupId: Int = 0
)
