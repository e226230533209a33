/*
 * Decodes an attendance record with kotlinx.serialization, where every field has a default so
 * missing keys become zero or empty; the JSON key presentPct feeds presentPctServer.
 */
package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EvAttendanceDto(
    val from: String = "",
    val to: String = "",
    val schoolDays: Int = 0,
    val absentDays: Int = 0,
    val excusedDays: Int = 0,
    val lessons: Int = 0,
    val absent: Int = 0,
    val excused: Int = 0,
    val left: Int = 0,
    val allLessons: Int = 0,
    val allAbsent: Int = 0,
    val allExcused: Int = 0,
    val allLeft: Int = 0,
    @SerialName("presentPct")
    val presentPctServer: Int? = null,
    val items: List<EvAttItemDto> = emptyList(),
) {
    /**
     * Getter-only, so it is not serialized. It checks absentDays and the absent, excused and left
     * counts but not excusedDays, so excusedDays = 3 with all others zero gives false.
     */
    val any: Boolean
        get() = absentDays > 0 || allAbsent > 0 || allExcused > 0 || allLeft > 0 ||
            absent > 0 || excused > 0 || left > 0
}
