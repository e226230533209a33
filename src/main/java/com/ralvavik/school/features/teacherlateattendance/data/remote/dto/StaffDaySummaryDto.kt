/*
 * Carries one day's staff attendance counts as a kotlinx.serialization data class.
 */
package com.ralvavik.school.features.teacherlateattendance.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Absent keys decode to zero through the defaults.
 */
@Serializable
data class StaffDaySummaryDto(
    val total: Int = 0,
    val onTime: Int = 0,
    val late: Int = 0,
    val leftEarly: Int = 0,
    val absent: Int = 0,
    val onLeave: Int = 0,
)
