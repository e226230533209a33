/*
 * Serializable tally of four counts, each defaulting to zero when its key is not in the input.
 */
package com.ralvavik.school.features.teacherclasssessions.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SessionCountsDto(val present: Int = 0, val absent: Int = 0, val left: Int = 0, val excused: Int = 0)
