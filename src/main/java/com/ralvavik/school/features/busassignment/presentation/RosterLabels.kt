package com.ralvavik.school.features.busassignment.presentation

/**
 * Caller-supplied user-facing labels for the roster and its share title.
 */
data class RosterLabels(
    val driver: String,
    val bus: String,
    val school: String,
    val name: String,
    val cls: String,
    val area: String,
    val phone: String,
    val code: String,
    val shareTitle: String,
)
