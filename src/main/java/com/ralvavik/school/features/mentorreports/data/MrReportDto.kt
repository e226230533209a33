/*
 * Holds one report record for serialization, with its week bounds and send time kept as unparsed,
 * nullable strings.
 */
package com.ralvavik.school.features.mentorreports.data

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the input decode to zero, false or null
 * instead of failing.
 */
@Serializable
data class MrReportDto(
    val reportId: Int = 0,
    val weekStart: String? = null,
    val weekEnd: String? = null,
    val sentAt: String? = null,
    val teacherUserId: Int? = null,
    val teacherName: String? = null,
    val studentCount: Int = 0,
    val isApproved: Boolean = false,
    val approvedByName: String? = null,
    val teacherComment: String? = null
)
