/*
 * Serializable grid of lessons and rows, where either list defaults to empty when absent from
 * decoded input.
 */
package com.ralvavik.school.features.missingsessions.data

import kotlinx.serialization.Serializable

@Serializable
data class MsGrid(
    val lessons: List<MsGridLesson> = emptyList(),
    val rows: List<MsGridRow> = emptyList(),
)
