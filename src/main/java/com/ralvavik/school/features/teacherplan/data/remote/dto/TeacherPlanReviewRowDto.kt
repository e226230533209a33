/*
 * Carries one teacher's plan review row decoded by kotlinx.serialization.
 */
package com.ralvavik.school.features.teacherplan.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Fields absent from the payload take these defaults, so status reads Missing and fileCount zero.
 */
@Serializable
data class TeacherPlanReviewRowDto(
    val teacherId: Int = 0,
    val teacherName: String = "",
    val departmentId: Int? = null,
    val departmentName: String? = null,
    val planId: Int? = null,
    val status: String = "Missing",
    val submittedAt: String? = null,
    val fileCount: Int = 0,
    val rejectReason: String? = null
)
