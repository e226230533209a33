/*
 * Serializable pair of studentId and id; either key missing from the payload decodes as zero.
 */
package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.Serializable

@Serializable
data class EvBatchItemDto(
    val studentId: Int = 0,
    val id: Int = 0
)
