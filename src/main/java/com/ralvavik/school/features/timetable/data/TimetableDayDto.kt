/*
 * Serializable timetable day: a number and optional name, each defaulted when missing from input.
 */
package com.ralvavik.school.features.timetable.data

import kotlinx.serialization.Serializable

@Serializable
data class TimetableDayDto(
    val day: Int = 0,
    val name: String? = null,
)
