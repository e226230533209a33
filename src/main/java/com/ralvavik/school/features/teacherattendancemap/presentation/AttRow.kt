/*
 * One teacher's attendance row with optional check-in and check-out points, from which it derives
 * whether any GPS exists and whether the check-in was inside the zone.
 */
package com.ralvavik.school.features.teacherattendancemap.presentation

import com.ralvavik.school.features.teacherattendance.domain.model.SchoolZone

data class AttRow(
    val id: Int,
    val userId: Int,
    val name: String,
    val code: String?,
    val departmentId: Int?,
    val departmentName: String?,
    val checkIn: AttPoint?,
    val checkOut: AttPoint?,
    val checkInTime: String?,
    val checkOutTime: String?,
    val lateMinutes: Int,
    val serverSaysValid: Boolean,
) {
    /**
     * True when either point exists, even if only the check-out was recorded.
     */
    val hasGps get() = checkIn != null || checkOut != null

    /** Esito dalla distanza in entrata se calcolabile, altrimenti quello del server; null senza entrata. */
    fun insideAtCheckIn(zone: SchoolZone?): Boolean? {
        val ci = checkIn ?: return null
        // Falls back to serverSaysValid when the point has no distance or no zone is given.
        return ci.inside(zone) ?: serverSaysValid
    }
}
