/*
 * Holds one student's absence and excuse totals, with the school, department and class group named
 * both by text and by id.
 */
package com.ralvavik.school.features.absencesummary.domain.model

/**
 * As a data class, equality compares every field, so two summaries are equal only when all counts
 * and ids agree.
 */
data class AbsenceSummary(
    val studentId: Int,
    val fullName: String,
    val classGroup: String,
    val department: String,
    val totalAbsentClasses: Int,
    val fullDaysAbsent: Int,
    val partialClasses: Int,
    val totalAbsentDays: Int,
    val totalExcuses: Int,
    val totalExcuseDays: Int,
    val schoolId: Int,
    val schoolName: String,
    val departmentId: Int,
    val classGroupId: Int
)
