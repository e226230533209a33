/*
 * Serializable holder of four integer counts, each set to zero when it is missing from the decoded
 * input.
 */
package com.ralvavik.school.features.teacherclasssummary.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class DayMarkCountsDto(
    val present: Int = 0,
    val absent: Int = 0,
    val left: Int = 0,
    val excused: Int = 0,
)
