/*
 * Holds one student's semester total, mark cells and hiding details, decoded with
 * kotlinx.serialization.
 */
package com.ralvavik.school.features.weeklyreport.data.remote

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so missing JSON keys still decode.
 */
@Serializable
data class MarksStudentSemesterDto(
    val semester: Int = 0,
    val total: Double? = null,
    val marks: List<MarkCellDto> = emptyList(),

    val hidden: Boolean = false,
    val hiddenUntil: String? = null,
    val hiddenText: String? = null
)
