/*
 * Defines the serializable request body for creating an employee leave; only employee, dates and
 * leave type have no defaults.
 */
package com.ralvavik.school.features.employeeleave.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreateLeaveBody(
    val employeeId: Int,
    val startDate: String,
    val endDate: String,
    val leaveType: String,
    val leaveReason: String? = null,
    val isFullDay: Boolean = true,
    val isPaid: Boolean = true
)
