package com.ralvavik.school.features.absencesummary.data.repository

/**
 * Result wrapper telling callers whether the bundle came from the network
 * or from the cache, and which error caused a fallback.
 */
data class AbsenceLoaded(
    val bundle: AbsenceBundle?,
    val fromCache: Boolean,
    val updatedAt: Long?,
    val error: Throwable? = null,
)
