/*
 * Serializable result holding added, removed and skipped counts plus added and removed names,
 * where absent fields decode as zero or empty through defaults.
 */
package com.ralvavik.school.features.schoolaccess.data

import kotlinx.serialization.Serializable

@Serializable
data class SetAccessResultDto(
    val added: Int = 0,
    val removed: Int = 0,
    val skipped: Int = 0,
    val addedNames: List<String> = emptyList(),
    val removedNames: List<String> = emptyList(),
)
