/*
 * Serializable record of one day's check-in and check-out data; each field has a default, so keys
 * missing when decoding become zero, empty or null.
 */
package com.ralvavik.school.features.teacherattendance.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CheckinDayDto(
    val id: Int = 0,
    val date: String = "",
    val checkIn: String? = null,
    val checkOut: String? = null,
    val start: String? = null,
    val end: String? = null,
    val checkInSchool: CheckinSchoolDto? = null,
    val checkOutSchool: CheckinSchoolDto? = null,
    val lateMinutes: Int = 0,
    val workedMinutes: Int = 0,
    val state: String = "",
)
