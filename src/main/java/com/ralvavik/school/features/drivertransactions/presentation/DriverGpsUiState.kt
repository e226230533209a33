/*
 * Holds one immutable snapshot of a driver GPS screen: the selection inputs (tab, preset, date
 * bounds, search), load progress and error, the raw fetched GpsDay lists, and the counts and lists
 * derived from them for display.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import com.ralvavik.school.features.drivertransactions.data.repository.GpsDay
import java.time.LocalDate

/**
 * The from and to defaults call LocalDate.now() whenever they are omitted, so from is six days
 * back and the range spans seven days inclusive (today day 10 gives days 4 to 10); copy() keeps
 * existing values instead.
 */
data class DriverGpsUiState(
    val tab: GpsTab = GpsTab.Today,
    val preset: GpsPreset = GpsPreset.Last7,
    val from: LocalDate = LocalDate.now().minusDays(6),
    val to: LocalDate = LocalDate.now(),
    val search: String = "",

    val loading: Boolean = false,
    val progressDone: Int = 0,
    val progressTotal: Int = 0,
    val error: String? = null,

    val today: List<GpsDay> = emptyList(),
    val todayLoadedAt: String? = null,
    val rangeDays: List<GpsDay> = emptyList(),
    val rangeLoadedFor: Pair<LocalDate, LocalDate>? = null,

    val driverId: Int? = null,

    val todayRows: List<GpsDay> = emptyList(),
    val todayMissed: Int = 0,
    val todayPending: Int = 0,
    val todayOk: Int = 0,
    val gaps: List<GpsGapRow> = emptyList(),
    val perfectDrivers: Int = 0,
    val schoolDaysInRange: Int = 0,
    val silentDays: List<LocalDate> = emptyList(),
    val todaySilent: Boolean = false,
    val drivers: List<Pair<Int, String>> = emptyList(),
    val driverDays: List<GpsDay> = emptyList(),
)
