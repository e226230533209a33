/*
 * Converts one salary adjustment DTO into the domain model, copying each field across unchanged
 * except the adjustment date.
 */
package com.ralvavik.school.features.salaryadjustment.data.mapper

import com.ralvavik.school.features.salaryadjustment.data.remote.dto.SalaryAdjustmentDto
import com.ralvavik.school.features.salaryadjustment.domain.model.SalaryAdjustment

/**
 * A null date becomes an empty string, and take(10) keeps at most the first ten characters, so
 * shorter strings pass through whole.
 */
fun SalaryAdjustmentDto.toDomain(): SalaryAdjustment = SalaryAdjustment(
    id = id, employeeId = employeeId,
    adjustmentDate = adjustmentDate?.take(10) ?: "",
    adjustmentType = adjustmentType, isPaid = isPaid,
    deductionAmount = deductionAmount, deductionHours = deductionHours,
    reason = reason, isApproved = isApproved,
    employeeName = employeeName, departmentName = departmentName,
    approvedByName = approvedByName
)
