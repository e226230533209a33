package com.ralvavik.school.features.busassignment.domain.model

/**
 * A class group inside a department. departmentName defaults to null, so callers may leave it out.
 */
data class BaClassGroup(
    val id: Int,
    val departmentId: Int,
    /** Display label. */
    val label: String,
    /** Department name, null when not provided. */
    val departmentName: String? = null,
    val order: Int,
)
