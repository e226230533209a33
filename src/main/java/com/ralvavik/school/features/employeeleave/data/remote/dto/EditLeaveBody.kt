package com.ralvavik.school.features.employeeleave.data.remote.dto

import kotlinx.serialization.Serializable

// Body for an employee editing their own leave

@Serializable
data class EditLeaveBody(
    val startDate: String,
    val endDate: String,
    val leaveType: String,
    val leaveReason: String? = null,
    val isPaid: Boolean = true,
)
