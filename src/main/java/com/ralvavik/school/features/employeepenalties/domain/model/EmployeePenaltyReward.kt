/*
 * Holds one mapped penalty or reward entry, with dates kept as strings and the amount as a Double;
 * the nullable fields may be absent.
 */
package com.ralvavik.school.features.employeepenalties.domain.model

data class EmployeePenaltyReward(
    val id: Int,
    val employeeId: Int,
    val kind: MovementKind,
    val category: String?,
    val amountDinar: Double,
    val movementDate: String,
    val reason: String?,
    val isApproved: Boolean,
    val isLocked: Boolean,
    val approvedAt: String?,
    val approvedByName: String?,
    val createdByName: String?,
    val employeeName: String?,
)
