/*
 * Holds one student's excuse record, decoded by kotlinx.serialization, with dates kept as raw
 * nullable strings.
 */
package com.ralvavik.school.features.absencesummary.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Absent keys take defaults: an empty object decodes to studentId 0, one day, full day,
 * unapproved.
 */
@Serializable
data class StudentExcuseRecordDto(
    val studentId: Int = 0,
    val startDate: String? = null,
    val endDate: String? = null,
    val daysCount: Int = 1,           // number of days covered
    val excuseType: String = "",
    val reason: String? = null,
    val isFullDay: Boolean = true,
    val isApproved: Boolean = false
)
