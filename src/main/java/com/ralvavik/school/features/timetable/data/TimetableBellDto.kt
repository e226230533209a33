/*
 * One lesson's bell times, where missing fields decode to lesson 0 and null times.
 */
package com.ralvavik.school.features.timetable.data

import kotlinx.serialization.Serializable

@Serializable
data class TimetableBellDto(
    val lesson: Int = 0,
    val start: String? = null,
    val end: String? = null,
)
