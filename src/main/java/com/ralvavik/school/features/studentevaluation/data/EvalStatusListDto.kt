/*
 * Holds status rows for serialization; an absent rows field decodes as an empty list.
 */
package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.Serializable

@Serializable
data class EvalStatusListDto(
    val rows: List<EvalStatusRowDto> = emptyList(),
)
