/*
 * Describes a serializable payload listing class mark items, text entries and terms.
 */
package com.ralvavik.school.features.semestermarks.data

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON lacking any key still decodes, with currentTerm left null.
 */
@Serializable
data class MarksClassesDto(
    val currentTerm: Int? = null,
    val hasAny: Boolean = false,
    val items: List<MarksClassItemDto> = emptyList(),
    val texts: Map<String, String> = emptyMap(),
    val terms: List<ClassMarksTermDto> = emptyList(),
)
