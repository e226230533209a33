package com.ralvavik.school.features.drivertransactions.presentation

import java.time.LocalDate

data class GpsGapRow(
    val driverId: Int,
    val driverName: String,
    val phone: String?,
    val schoolName: String,
    val schoolDays: Int,
    val comeMissed: Int,         // missed "come" trips
    val outMissed: Int,          // missed "out" trips
    val missedDates: List<LocalDate>,  // dates with at least one missed trip
) {
    val totalMissed: Int get() = comeMissed + outMissed
    /** Share of expected trips (two per school day) that were not missed. */
    val reliability: Float get() {
        // Zero school days counts as fully reliable and avoids dividing by zero.
        if (schoolDays == 0) return 1f
        val total = schoolDays * 2
        // With 5 school days and 3 misses this gives 1 − 3/10 = 0.7.
        return 1f - totalMissed.toFloat() / total.toFloat()
    }
}
