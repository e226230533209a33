package com.ralvavik.school.features.teacherattendance.presentation

import com.ralvavik.school.features.teacherattendance.domain.model.SchoolZone

/** A school zone, the distance to it in metres, and whether the position lies inside it. */
data class ZoneMatch(
    val zone: SchoolZone,
    val distanceM: Double,
    val inside: Boolean,
)
