/*
 * Serializable month summary holding totals plus per-day records; absent keys decode as zeros and
 * an empty list.
 */
package com.ralvavik.school.features.teacherattendance.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MyMonthEarlyFinesDto(
    val total: Double = 0.0,
    val fined: Int = 0,
    val absentDays: Int = 0,
    val minutes: Int = 0,
    val days: List<MyMonthEarlyDayDto> = emptyList()
)
