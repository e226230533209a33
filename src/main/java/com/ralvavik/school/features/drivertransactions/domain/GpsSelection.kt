package com.ralvavik.school.features.drivertransactions.domain

/** Whether GPS sharing is active + the selected ids. */
data class GpsSelection(
    val active: Boolean = false,
    val ids: Set<Long> = emptySet(),
)
