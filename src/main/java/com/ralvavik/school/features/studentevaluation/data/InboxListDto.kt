/*
 * Carries one serializable page of inbox rows with their counts; any field the payload omits takes
 * its default, such as page 1.
 */
package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.Serializable

@Serializable
data class InboxListDto(
    val enabled: Boolean = true,
    val counts: InboxCountsDto = InboxCountsDto(),
    val page: Int = 1,
    val hasMore: Boolean = false,
    val rows: List<InboxRowDto> = emptyList(),
)
