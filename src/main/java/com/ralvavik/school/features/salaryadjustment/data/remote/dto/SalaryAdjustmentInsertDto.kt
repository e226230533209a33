/*
 * Holds one salary adjustment as a serializable record, with an employee, date, type and paid flag
 * required and the other fields optional.
 */
package com.ralvavik.school.features.salaryadjustment.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * When decoding, properties that have defaults may be missing from the input: the nullable ones
 * become null and schoolId becomes 0.
 */
@Serializable
data class SalaryAdjustmentInsertDto(
    val employeeId: Int,
    val adjustmentDate: String,
    val adjustmentType: String,
    val isPaid: Boolean,
    val deductionAmount: Double? = null,
    val deductionHours: Double? = null,
    val reason: String? = null,
    val departmentId: Int? = null,
    val createdBy: Int? = null,
    val schoolId: Int = 0
)
