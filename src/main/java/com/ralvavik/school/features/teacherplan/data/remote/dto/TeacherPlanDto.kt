/*
 * Serializable record for a plan, holding teacher and review fields plus a list of attached file
 * records.
 */
package com.ralvavik.school.features.teacherplan.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Defaults fill any missing JSON keys when decoding, so an absent status becomes "Pending" and
 * absent files become an empty list.
 */
@Serializable
data class TeacherPlanDto(
    val id: Int = 0,
    val teacherId: Int = 0,
    val teacherName: String? = null,
    val weekStart: String = "",
    val note: String? = null,
    val status: String = "Pending",
    val submittedAt: String? = null,
    val reviewedAt: String? = null,
    val reviewerName: String? = null,
    val rejectReason: String? = null,
    val files: List<PlanFileDto> = emptyList()
)
