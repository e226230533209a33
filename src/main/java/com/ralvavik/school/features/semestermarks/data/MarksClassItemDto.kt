/*
 * Holds one decoded class-and-subject entry, with optional counts and per-term counts, as a
 * kotlinx serializable value.
 */
package com.ralvavik.school.features.semestermarks.data

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent keys decode to zero, null, false or an empty list instead
 * of failing.
 */
@Serializable
data class MarksClassItemDto(
    val classGroupId: Int = 0,
    val className: String? = null,
    val groupName: String? = null,
    val classLabel: String? = null,
    val subjectId: Int = 0,
    val subjectName: String? = null,
    val classLevel: Int? = null,
    val hasScheme: Boolean = false,
    val fullCount: Int? = null,
    val studentCount: Int? = null,
    val startedCount: Int? = null,
    val termCounts: List<MarksTermCountDto> = emptyList()
)
