/*
 * Serializable record for one day of a month's list; every field has a default, so JSON missing
 * any key still decodes.
 */
package com.ralvavik.school.features.teacherattendance.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MyMonthEarlyDayDto(
    val date: String = "",
    val checkOut: String? = null,
    val end: String? = null,
    val minutes: Int = 0,             // dakika
    val amount: Double = 0.0,         // gün cezası
    val isAbsent: Boolean = false
)
