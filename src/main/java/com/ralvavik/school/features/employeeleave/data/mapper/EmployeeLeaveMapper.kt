/*
 * Turns the leave record received from the server into the domain EmployeeLeave, copying most
 * fields as they are and cutting date and time strings to fixed-length prefixes.
 */
package com.ralvavik.school.features.employeeleave.data.mapper

import com.ralvavik.school.features.employeeleave.data.remote.dto.EmployeeLeaveDto
import com.ralvavik.school.features.employeeleave.domain.model.EmployeeLeave

/**
 * Keeps the first five characters, so "08:30:00" becomes "08:30"; a null or shorter string yields
 * null.
 */
private fun String?.trimTime(): String? = this?.take(5)?.takeIf { it.length == 5 }

fun EmployeeLeaveDto.toDomain(): EmployeeLeave = EmployeeLeave(
    id = id,
    employeeId = employeeId,
    departmentId = departmentId,
    startDate = startDate.orEmpty().take(10),
    endDate = endDate.orEmpty().take(10),
    leaveType = leaveType,
    leaveReason = leaveReason,
    isFullDay = isFullDay,
    fromTime = fromTime.trimTime(),
    toTime = toTime.trimTime(),
    isPaid = isPaid,
    deductionAmount = deductionAmount,
    attachmentPath = attachmentPath,
    isApproved = isApproved,
    approvedAt = approvedAt,
    employeeName = employeeName,
    departmentName = departmentName,
    approvedByName = approvedByName,
    createdByName = createdByName,
    isOwn = isOwn,
    canEdit = canEdit
)
