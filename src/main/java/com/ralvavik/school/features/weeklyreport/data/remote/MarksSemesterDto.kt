/*
 * Decodes one semester entry; the defaults let absent JSON keys become zero, null or false.
 */
package com.ralvavik.school.features.weeklyreport.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class MarksSemesterDto(
    val semester: Int = 0,
    val label: String? = null,
    val isCurrent: Boolean = false,
    val editable: Boolean = false,
)
