/*
 * Bundles one driver's GPS ping data for a single date at one school, split into arrival and
 * departure windows, each with its own status. Both statuses default to Off.
 */
package com.ralvavik.school.features.drivertransactions.data.repository

import java.time.LocalDate
import java.time.LocalTime

/**
 * GPS-ping windows of one driver on one date. [comeEnd] and [outEnd] may be null.
 */
data class GpsDay(
    val date: LocalDate,
    val driverId: Int,
    val driverName: String,
    val phone: String?,
    val schoolId: Int,
    val schoolName: String,
    val comeWindow: String,
    val comeEnd: LocalTime?,
    val comePings: Int,
    val comeFirst: String?,
    val comeLast: String?,
    val outWindow: String,
    val outEnd: LocalTime?,
    val outPings: Int,
    val outFirst: String?,
    val outLast: String?,
    val lastActivity: String?,
    val comeStatus: GpsStatus = GpsStatus.Off,
    val outStatus: GpsStatus = GpsStatus.Off,
) {
    /**
     * Recomputed on each read and ranges from 0 to 2; for example, come Missed with out Pending
     * gives 1.
     */
    val missedCount: Int get() = listOf(comeStatus, outStatus).count { it == GpsStatus.Missed }
}
