/*
 * Holds the learning screen state, where visible derives the shown videos from items and filter.
 */
package com.ralvavik.school.features.learning.presentation

import com.ralvavik.school.features.learning.data.LearningVideoDto

data class LearningUiState(
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val items: List<LearningVideoDto> = emptyList(),
    val error: String? = null,
    val isSuperAdmin: Boolean = false,
    val filter: LearningFilter = LearningFilter.ALL,
) {
    /**
     * Recomputed on every read, and audience is matched ignoring case, so "Students" passes
     * STUDENTS while any other value shows only under ALL.
     */
    val visible: List<LearningVideoDto> get() = when (filter) {
        LearningFilter.ALL -> items
        LearningFilter.EMPLOYEES -> items.filter { it.audience.equals("employees", ignoreCase = true) }
        LearningFilter.STUDENTS -> items.filter { it.audience.equals("students", ignoreCase = true) }
    }
}
