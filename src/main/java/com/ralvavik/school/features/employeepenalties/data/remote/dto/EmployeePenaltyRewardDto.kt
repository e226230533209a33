/*
 * Holds one employee movement record (type, amount in dinar, date, reason, approval and lock
 * state) as decoded from remote data by kotlinx.serialization.
 */
package com.ralvavik.school.features.employeepenalties.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the payload decode to 0, an empty string,
 * false or null instead of failing.
 */
@Serializable
data class EmployeePenaltyRewardDto(
    val id: Int = 0,
    val employeeId: Int = 0,
    val movementType: String = "",
    val category: String? = null,
    val amountDinar: Double = 0.0,
    val movementDate: String? = null,
    val reason: String? = null,
    val isApproved: Boolean = false,
    val approvedAt: String? = null,
    val createdAt: String? = null,
    val isLocked: Boolean = false,
    val employeeName: String? = null,
    val approvedByName: String? = null,
    val createdByName: String? = null,
)
