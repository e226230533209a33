/*
 * Serializable work schedule with nullable start time, end time and source, all defaulting to
 * null.
 */
package com.ralvavik.school.features.teacherattendance.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class WorkScheduleDto(
    val startTime: String? = null,
    val endTime: String? = null,
    val source: String? = null
)
