/*
 * Serializable weekly report record; every field defaults to null, so JSON missing any key still
 * decodes.
 */
package com.ralvavik.school.features.weeklyreport.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ThisWeekReportDto(
    val reportId: Int? = null,
    val weekStart: String? = null,
    val weekEnd: String? = null,
    val teacherComment: String? = null,
    val createdAt: String? = null,
    val canEdit: Boolean? = null,
)
