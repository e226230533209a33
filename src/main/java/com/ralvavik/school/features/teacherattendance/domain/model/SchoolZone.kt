/*
 * Describes a circular area by its centre coordinates and a radius in metres.
 */
package com.ralvavik.school.features.teacherattendance.domain.model

data class SchoolZone(
    val latitude: Double,
    val longitude: Double,
    val radiusMeters: Int
)
