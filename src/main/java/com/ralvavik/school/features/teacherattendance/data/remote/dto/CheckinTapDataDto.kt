package com.ralvavik.school.features.teacherattendance.data.remote.dto

import kotlinx.serialization.Serializable

/** Check-in tap data. Fields absent from the payload fall back to "", false or null. */
@Serializable
data class CheckinTapDataDto(
    val kind: String = "",
    val replay: Boolean = false,
    val already: Boolean = false,
    val attendanceId: Int? = null,
    val school: CheckinSchoolDto? = null,
    val distance: Int? = null,
    val serverTime: String? = null,
    val today: CheckinDayDto? = null,
    val month: MyMonthDto? = null,
    val history: CheckinHistoryDto? = null,
)
