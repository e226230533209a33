package com.ralvavik.school.features.teacherlateattendance.data.remote.dto

import kotlinx.serialization.Serializable

/** Body of GET api/TeacherAttendance/day — full staff list for one day. */
@Serializable
data class StaffDayDto(
    val date: String? = null,
    val summary: StaffDaySummaryDto = StaffDaySummaryDto(),
    val rows: List<StaffDayRowDto> = emptyList(),
)
