/*
 * Holds one employee leave record as the plugin-generated kotlinx.serialization serializer reads
 * and writes it, with dates and times kept as unparsed strings.
 */
package com.ralvavik.school.features.employeeleave.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Keys missing from the input take these defaults, so a record without approval fields decodes as
 * unapproved, full-day, paid and owned, with canEdit false.
 */
@Serializable
data class EmployeeLeaveDto(
    val id: Int = 0,
    val employeeId: Int = 0,
    val departmentId: Int? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val leaveType: String = "",
    val leaveReason: String? = null,
    val isFullDay: Boolean = true,
    val fromTime: String? = null,
    val toTime: String? = null,
    val isPaid: Boolean = true,
    val deductionAmount: Double? = null,
    val attachmentPath: String? = null,
    val isApproved: Boolean = false,
    val approvedBy: Int? = null,
    val approvedAt: String? = null,
    val employeeName: String? = null,
    val departmentName: String? = null,
    val approvedByName: String? = null,
    val createdByName: String? = null,
    val isOwn: Boolean = true,
    val canEdit: Boolean = false
)
