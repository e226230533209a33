/*
 * Serializable payload holding a week-start string, plan files and an optional note.
 */
package com.ralvavik.school.features.teacherplan.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Callers may omit note, which then defaults to null.
 */
@Serializable
data class SubmitPlanRequest(
    val weekStart: String,
    val note: String? = null,
    val files: List<PlanFileDto>,
)
