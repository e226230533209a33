package com.ralvavik.school.features.weeklyreport.data.remote.dto

import kotlinx.serialization.Serializable

// ─────────────────────────────────────────────────────────────────────────────
// Request
// ─────────────────────────────────────────────────────────────────────────────

/**
 * Request body for creating a weekly report.
 *
 * teacherComment, academicYearId and weekDayId are optional and are left out
 * of the serialized body when null.
 */
@Serializable
data class CreateWeeklyReportRequest(
    /** ID of the class group */
    val classGroupId: Int,
    /** ID of the subject */
    val subjectId: Int,
    /** First date of the report week */
    val weekStartDate: String,
    /** Last date of the report week */
    val weekEndDate: String,
    /** General teacher comment for the week (optional) */
    val teacherComment: String? = null,
    /** ID of the academic year (optional) */
    val academicYearId: Int? = null,
    /** ID of the week day (optional) */
    val weekDayId: Int? = null,
    /** Per-item report details */
    val details: List<ReportDetailItemDto>
)
