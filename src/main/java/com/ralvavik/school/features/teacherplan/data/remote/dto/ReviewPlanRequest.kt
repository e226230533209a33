/*
 * Serializable review decision for one plan; rejectReason is optional and defaults to null.
 */
package com.ralvavik.school.features.teacherplan.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ReviewPlanRequest(
    val planId: Int,
    val approve: Boolean,
    val rejectReason: String? = null
)
