package com.ralvavik.school.features.absencesummary.presentation

/**
 * Local filter state: optional date range and whether only active
 * students are included.
 */
data class AbsenceFilters(
    val startDate: String? = null,
    val endDate: String? = null,
    val onlyActive: Boolean = true,
)
