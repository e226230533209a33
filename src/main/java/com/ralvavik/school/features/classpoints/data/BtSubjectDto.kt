package com.ralvavik.school.features.classpoints.data

import kotlinx.serialization.Serializable

/**
 * A single subject row: an optional id and an optional display name.
 */
@Serializable
data class BtSubjectDto(
    val subjectId: Int? = null,
    val name: String? = null,
)
