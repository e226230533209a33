/*
 * Serializable request body holding an employee's movement type, amount, date, and optional
 * category and reason.
 */
package com.ralvavik.school.features.employeepenalties.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Category and reason default to null, so callers may leave them out.
 */
@Serializable
data class CreatePenaltyRewardBody(
    val employeeId: Int,
    val movementType: String,
    val category: String? = null,
    val amountDinar: Double,
    val movementDate: String,
    val reason: String? = null,
)
