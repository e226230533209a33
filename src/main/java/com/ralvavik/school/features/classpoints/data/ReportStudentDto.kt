package com.ralvavik.school.features.classpoints.data

import kotlinx.serialization.Serializable

/**
 * Student info in a report.
 */
@Serializable
data class ReportStudentDto(
    val name: String? = null,
    val avatar: AvatarDto? = null,
    val className: String? = null
)
