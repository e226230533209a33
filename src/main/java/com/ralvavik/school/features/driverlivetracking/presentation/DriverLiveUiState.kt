/*
 * Immutable screen state for live driver tracking: raw load results sit beside stored derived
 * fields, while the three getters below recompute on each read.
 */
package com.ralvavik.school.features.driverlivetracking.presentation

import com.ralvavik.school.features.driverlivetracking.domain.model.DriverLive

/**
 * The derived fields are set only by derive(), so rerun it after changing drivers or filterSchoolId.
 */
data class DriverLiveUiState(
    val loading: Boolean = true,
    val drivers: List<DriverLive> = emptyList(),
    val selectedId: Int? = null,
    val filterSchoolId: Int? = null,
    val loadError: DriverLiveError? = null,
    val detail: DriverLive? = null,
    val trail: List<Pair<Double, Double>> = emptyList(),
    val detailLoading: Boolean = false,
    val lastUpdatedAt: Long? = null,
    // derived
    val schools: List<Pair<Int, String>> = emptyList(),
    val filtered: List<DriverLive> = emptyList(),
    val movingCount: Int = 0,
    val parkedCount: Int = 0,
    val staleCount: Int = 0,
) {
    /**
     * Searches the full drivers list rather than filtered, so a selection still resolves when the
     * school filter hides that driver; null when no driverId matches.
     */
    val selectedFromList: DriverLive? get() = drivers.firstOrNull { it.driverId == selectedId }
    /**
     * Loaded detail wins; until it arrives, the list entry is shown instead.
     */
    val display: DriverLive? get() = detail ?: selectedFromList
    /**
     * Built from filtered, so it follows derive(); drivers without hasLocation are dropped.
     */
    val fleet: List<DriverLive> get() = filtered.filter { it.hasLocation }
}
