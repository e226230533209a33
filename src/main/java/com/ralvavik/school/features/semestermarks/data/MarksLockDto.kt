package com.ralvavik.school.features.semestermarks.data

import kotlinx.serialization.Serializable

/** Window-lock metadata. */
@Serializable
data class MarksLockDto(
    val locked: Boolean = false,
    val reason: String? = null,
    val lockAt: String? = null,
    val openUntil: String? = null,
    val byAdmin: Boolean = false,
)
