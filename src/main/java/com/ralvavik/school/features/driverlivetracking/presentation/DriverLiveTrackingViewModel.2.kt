package com.ralvavik.school.features.driverlivetracking.presentation

import com.ralvavik.school.features.driverlivetracking.domain.model.DriverLive
import java.time.Duration
import java.time.LocalDateTime

private const val TAG = "DriverLiveVM"
/** Minutes after which a location fix counts as stale. */
private const val STALE_MINUTES = 10L

/** Fleet poll interval. */
private const val FLEET_POLL_MS = 10_000L
private const val POLL_MS = 2_000L
private const val TRAIL_MAX = 60

internal fun DriverLiveUiState.derive(): DriverLiveUiState {
    // Built from all drivers, not the filtered list, so the school picker keeps every school while
    // a filter is active; sorted by name.
    val schools = drivers.map { it.schoolId to it.schoolName }
        .distinct()
        .sortedBy { it.second }
    val filtered = if (schoolFilter == null) drivers
    else drivers.filter { it.schoolId == schoolFilter }
    var moving = 0; var parked = 0; var stale = 0
    filtered.forEach {
        when (it.status()) {
            LiveStatus.Moving -> moving++
            LiveStatus.Parked -> parked++
            LiveStatus.Stale, LiveStatus.NoFix -> stale++
        }
    }
    return copy(
        schools = schools,
        filtered = filtered,
        movingCount = moving,
        parkedCount = parked,
        staleCount = stale,
    )
}

/** No fix without a location; stale when the fix is too old; moving above 1.0 speed, else parked. */
fun DriverLive.status(): LiveStatus {
    if (!hasLocation) {
        return LiveStatus.NoFix
    }
    val stale = locationTime?.let {
        // A timestamp like "2024-01-01 10:00:00" becomes ISO form before parsing. A null or
        // unparseable time never counts as stale, so that driver falls through to the speed check.
        runCatching {
            Duration.between(
                LocalDateTime.parse(it.replace(' ', 'T')), LocalDateTime.now()
            ).toMinutes() >= STALE_MINUTES
        }.getOrDefault(false)
    } ?: false
    return when {
        stale -> LiveStatus.Stale
        (speed ?: 0.0) > 1.0 -> LiveStatus.Moving
        else -> LiveStatus.Parked
    }
}
