package com.ralvavik.school.features.salaryadjustment.domain.model

/**
 * Domain model of a salary adjustment.
 */
data class SalaryAdjustment(
    val id: Int,
    val employeeId: Int,
    val adjustmentDate: String,
    val adjustmentType: String,
    val isPaid: Boolean,
    val deductionAmount: Double?,
    val deductionHours: Double?,
    val reason: String?,
    val isApproved: Boolean,
    val employeeName: String?,
    val departmentName: String?,
    val approvedByName: String?,
)
