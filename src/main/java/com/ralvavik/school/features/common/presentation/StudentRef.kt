package com.ralvavik.school.features.common.presentation

/**
 * The lightweight student reference carried by entry points — a tappable avatar+name.
 */
data class StudentRef(
    val studentId: Int,
    val name: String,
    /** Avatar URL, if any. */
    val imageUrl: String? = null,
    val userId: Int = 0,
)
