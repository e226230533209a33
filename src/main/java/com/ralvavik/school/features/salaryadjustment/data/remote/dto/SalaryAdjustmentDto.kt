/*
 * Holds one salary adjustment record in a form kotlinx.serialization can read and write.
 */
package com.ralvavik.school.features.salaryadjustment.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so each key may be absent from the input: missing ids become 0,
 * flags false, adjustmentType empty, and other fields null.
 */
@Serializable
data class SalaryAdjustmentDto(
    val id: Int = 0,
    val employeeId: Int = 0,
    val adjustmentDate: String? = null,
    val adjustmentType: String = "",
    val isPaid: Boolean = false,
    val deductionAmount: Double? = null,
    val deductionHours: Double? = null,
    val reason: String? = null,
    val isApproved: Boolean = false,
    val departmentId: Int? = null,
    val employeeName: String? = null,
    val departmentName: String? = null,
    val approvedByName: String? = null
)
