/*
 * One page of check-in day rows with paging counters; the defaults let absent JSON keys decode.
 */
package com.ralvavik.school.features.teacherattendance.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CheckinHistoryDto(
    val page: Int = 1,
    val pageSize: Int = 20,
    val total: Int = 0,
    val hasMore: Boolean = false,
    val rows: List<CheckinDayDto> = emptyList()
)
