package com.ralvavik.school.features.teacherattendance.data.remote.dto

import kotlinx.serialization.Serializable

/** Một hàng trong lịch/danh sách phạt theo ngày. */
@Serializable
data class MyMonthFineDayDto(
    val date: String = "",
    val checkIn: String? = null,
    val start: String? = null,
    val minutes: Int = 0,
    val amount: Double = 0.0,
    val isAbsent: Boolean = false,
)
