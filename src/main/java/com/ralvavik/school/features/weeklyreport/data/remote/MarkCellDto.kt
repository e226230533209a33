package com.ralvavik.school.features.weeklyreport.data.remote

import kotlinx.serialization.Serializable

/** One mark cell in a report column. */
@Serializable
data class MarkCellDto(
    val column: Int = 0,
    val mark: Double? = null,
    val updatedAt: String? = null,
    val updatedByName: String? = null,
)
