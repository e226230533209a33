/*
 * Holds one excuse for a student, with dates kept as plain strings.
 */
package com.ralvavik.school.features.absencesummary.domain.model

data class ExcuseRecord(
    val studentId: Int,
    val startDate: String,
    val endDate: String,
    val days: Int,
    val type: String,
    val reason: String?,
    val isFullDay: Boolean,
    val isApproved: Boolean
)
