package com.ralvavik.school.features.buslocation.presentation

import com.ralvavik.school.features.buslocation.domain.model.BusLocation
import java.time.Duration
import java.time.Instant
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

private const val EARTH_KM = 6371.0

/** Initial bearing (degrees, 0=N) from [prev] to [next]. */
internal fun bearingBetween(prev: BusLocation, next: BusLocation): Float {
    val lat1 = Math.toRadians(prev.latitude)
    val lat2 = Math.toRadians(next.latitude)
    val dLon = Math.toRadians(next.longitude - prev.longitude)
    val y = sin(dLon) * cos(lat2)
    val x = cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(dLon)
    // atan2 yields -180..180. Adding 360 and taking the remainder maps it to 0..360, so -90
    // becomes 270.
    return ((Math.toDegrees(atan2(y, x)) + 360.0) % 360.0).toFloat()
}

private fun haversineKm(a: BusLocation, b: BusLocation): Double {
    val dLat = Math.toRadians(b.latitude - a.latitude)
    val dLon = Math.toRadians(b.longitude - a.longitude)
    val la1 = Math.toRadians(a.latitude)
    val la2 = Math.toRadians(b.latitude)
    val h = sin(dLat / 2).let { it * it } + sin(dLon / 2).let { it * it } * cos(la1) * cos(la2)
    return 2 * EARTH_KM * atan2(sqrt(h), sqrt(1 - h))
}

/**
 * Speed for the UI gauge: prefer the fix's reported speed; fall back to distance ÷
 * elapsed between [prev] and [next]. The result is clamped to 0..200 km/h; returns 0 when
 * there's not enough to compute.
 */
internal fun computeSpeedKmh(prev: BusLocation?, next: BusLocation): Float {
    // A reported speed wins even when prev is null.
    next.speed?.let { return it.toFloat().coerceIn(0f, 200f) }
    // `Instant.parse` and `Duration.toMillis()` can throw on malformed or extreme timestamps;
    // fall back to 0 instead.
    return runCatching {
        val prevTs = prev?.timestampIso ?: return 0f
        val nextTs = next.timestampIso ?: return 0f
        // For example, 1 km over 60,000 ms is 0.0167 h, giving 60 km/h.
        val hours = Duration.between(Instant.parse(prevTs), Instant.parse(nextTs)).toMillis() / 3_600_000.0
        // Equal or reversed timestamps give hours <= 0, so 0 is returned instead of dividing by
        // zero or going negative.
        if (hours <= 0.0) 0f else (haversineKm(prev, next) / hours).coerceIn(0.0, 200.0).toFloat()
    }.getOrDefault(0f)
}
