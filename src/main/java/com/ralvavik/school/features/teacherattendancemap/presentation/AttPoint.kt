/*
 * One recorded check position, with an optional time and optional distance from school in whole
 * metres.
 */
package com.ralvavik.school.features.teacherattendancemap.presentation

import com.ralvavik.school.features.teacherattendance.domain.model.SchoolZone

data class AttPoint(
    val lat: Double,
    val lng: Double,
    val time: String?,
    val metersFromSchool: Int?,
) {
    /**
     * Returns null when the distance or the zone is missing; otherwise the radius is inclusive, so
     * 180 m against 200 gives true.
     */
    fun inside(zone: SchoolZone?): Boolean? {
        val m = metersFromSchool ?: return null
        return zone?.let { m <= it.radiusMeters }
    }
}
