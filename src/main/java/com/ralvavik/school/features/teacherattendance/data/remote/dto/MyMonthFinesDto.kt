package com.ralvavik.school.features.teacherattendance.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Tổng phạt trong tháng của chính mình. `total` = tổng phạt; `fined` = số lượt bị phạt;
 * `absentDays` = số ngày vắng; `minutes` = tổng số phút. `days` = danh sách theo ngày cho màn lịch.
 */
@Serializable
data class MyMonthFinesDto(
    val total: Double = 0.0,
    val fined: Int = 0,
    val absentDays: Int = 0,
    val minutes: Int = 0,
    val days: List<MyMonthFineDayDto> = emptyList(),
)
