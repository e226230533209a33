/*
 * Serializable record of one day's attendance; dates and times stay raw strings, and missing
 * fields take the declared defaults, so calendar reads "unknown" and state "off".
 */
package com.ralvavik.school.features.teacherattendance.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MyMonthDayDto(
    val date: String = "",
    val calendar: String = "unknown",
    val description: String? = null,
    val checkIn: String? = null,
    val checkOut: String? = null,
    val start: String? = null,
    val end: String? = null,
    val workedMinutes: Int = 0,
    val lateMinutes: Int = 0,
    val state: String = "off",
)
