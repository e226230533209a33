package com.ralvavik.school.features.chatcommon.presentation

import java.time.Instant

/**
 * imageUrl and readAt are nullable, so every renderer must handle their absence.
 */
data class ReadByRow(
    val userId: Int,
    val name: String,
    val imageUrl: String?,
    val readAt: Instant?,
    /** Optional role label for the reader; null when none is set. */
    val role: String? = null
)
