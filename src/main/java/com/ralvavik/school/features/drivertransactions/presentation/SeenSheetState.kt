/*
 * Holds one driver's trip on a date, string-keyed records that may be null, and loading, error and
 * disabled flags.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import java.time.LocalDate

data class SeenSheetState(
    val driverId: Int,
    val driverName: String,
    val date: LocalDate,
    val trip: GpsTrip,
    val rows: Map<String, TripPointSeen?>,
    val loading: Boolean,
    val error: String?,
    val disabled: Boolean
)
