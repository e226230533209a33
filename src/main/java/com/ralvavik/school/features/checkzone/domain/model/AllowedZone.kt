/*
 * Describes a circular zone by centre, radius in metres and server date-time text.
 */
package com.ralvavik.school.features.checkzone.domain.model

data class AllowedZone(
    val latitude: Double,
    val longitude: Double,
    val radiusMeters: Double,
    val serverDateTime: String
)
