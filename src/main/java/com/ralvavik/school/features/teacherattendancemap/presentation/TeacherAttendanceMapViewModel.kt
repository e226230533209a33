package com.ralvavik.school.features.teacherattendancemap.presentation

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/** Great-circle distance in whole metres (Haversine). */
fun metres(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Int {
    val radiusM = 6_371_000.0
    val dLat = Math.toRadians(lat2 - lat1)
    val dLng = Math.toRadians(lng2 - lng1)
    val a = sin(dLat / 2).pow(2) +
        cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2).pow(2)
    // toInt() truncates toward zero, so 12.9 m reports as 12; the result assumes a spherical
    // Earth.
    return (2 * radiusM * asin(sqrt(a))).toInt()
}
