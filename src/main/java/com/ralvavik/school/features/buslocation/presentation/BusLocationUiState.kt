/*
 * Snapshot of the bus-location screen: positions, heading, speed, trail, bus and school details,
 * and loading, connection and error status.
 */
package com.ralvavik.school.features.buslocation.presentation

import com.ralvavik.school.features.buslocation.domain.model.BusInfo
import com.ralvavik.school.features.buslocation.domain.model.BusLocation
import com.ralvavik.school.features.checkzone.domain.model.AllowedZone

/**
 * Defaults mean nothing received yet: loading true, connection WAITING, no positions, and zeroed
 * numbers.
 */
data class BusLocationUiState(
    val loading: Boolean = true,
    val current: BusLocation? = null,
    val previous: BusLocation? = null,
    val bearingDeg: Float = 0f,
    val speedKmh: Float = 0f,
    val lastUpdateMs: Long = 0L,
    val connState: BusConnState = BusConnState.WAITING,
    val error: String? = null,
    val trail: List<BusLocation> = emptyList(),
    val busInfo: BusInfo? = null,
    val school: AllowedZone? = null
)
