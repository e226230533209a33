package com.ralvavik.school.features.weeklyreport.data.remote

import kotlinx.serialization.Serializable

/** Per-item error for a mark, identified by index, student, semester and column. */
@Serializable
data class MarkErrorDto(
    val index: Int? = null,
    val studentId: Int? = null,
    val semester: Int? = null,
    val column: Int? = null,
    val message: String? = null,
)
