/*
 * Holds the bus-assignment screen's state as a single immutable data class with defaults for every
 * field. Alongside the stored values, four getters are recalculated on every read from schools,
 * schoolId, driverId, overview and selected.
 */
package com.ralvavik.school.features.busassignment.presentation

import com.ralvavik.school.features.busassignment.domain.model.BaSchool
import com.ralvavik.school.features.busassignment.domain.model.BusDriver
import com.ralvavik.school.features.busassignment.domain.model.Overview
import com.ralvavik.school.features.busassignment.domain.model.RosterStudent

/**
 * All of the bus-assignment screen's state in one immutable value. The derived values ([drivers],
 * [emptyBuses], [visibleRoster], [rosterSections]) are stored precomputed alongside the raw state.
 */
data class BusAssignmentUiState(
    val schools: List<BaSchool> = emptyList(),
    val canManageAccess: Boolean = false,
    val schoolId: Int = 0,
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    val error: String? = null,
    val overview: Overview? = null,
    val fromCache: Boolean = false,
    val cachedAt: Long? = null,
    val driverSearch: String = "",
    val sort: DriverSort = DriverSort.Name,
    val onlyEmpty: Boolean = false,
    val driverId: Int? = null,
    val rosterLoading: Boolean = false,
    val rosterError: String? = null,
    val roster: List<RosterStudent> = emptyList(),
    val rosterSearch: String = "",
    val group: RosterGroup = RosterGroup.None,
    val selected: Set<Int> = emptySet(),
    val busy: Boolean = false,
    val picker: PickerState = PickerState(),
    val event: BaEvent? = null,
    val drivers: List<BusDriver> = emptyList(),
    val emptyBuses: Int = 0,
    val visibleRoster: List<RosterStudent> = emptyList(),
    val rosterSections: List<Pair<String, List<RosterStudent>>> = emptyList(),
) {
    /**
     * Returns an empty string when no school's id matches schoolId, as with the default 0 and an
     * empty list.
     */
    val schoolName: String get() = schools.firstOrNull { it.id == schoolId }?.name.orEmpty()
    /**
     * Searches overview.drivers rather than the stored drivers list. Returns null when driverId or
     * overview is null, or when no id matches.
     */
    val driver: BusDriver? get() = driverId?.let { id -> overview?.drivers?.firstOrNull { it.id == id } }
    /**
     * Becomes true as soon as at least one id is in selected.
     */
    val selecting: Boolean get() = selected.isNotEmpty()
    /**
     * Counts isFull drivers in overview.drivers, and returns 0 when overview is null.
     */
    val fullBuses: Int get() = overview?.drivers?.count { it.isFull } ?: 0
}
