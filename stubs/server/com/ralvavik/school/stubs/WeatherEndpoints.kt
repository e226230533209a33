/*
 * Stand-in for the weather service Home asks (features/weather OpenMeteoApi, v1/forecast, no token):
 * the current values asked for ("current=temperature_2m,...") from the seed's stored readings, the
 * latest one at or before the server's clock from the station nearest the asked place.
 */
package com.ralvavik.school.stubs

/** A stored weather reading at a station, [hoursAgo] hours before the server's clock. */
data class WeatherReading(val latitude: Double = 0.0, val longitude: Double = 0.0, val hoursAgo: Long = 0, val temperature: Double = 0.0)

internal fun SchoolServer.weatherEndpoints() {
    get("v1/forecast", open = true) {
        val lat = query("latitude")?.toDoubleOrNull() ?: return@get json(400, mapOf("error" to true, "reason" to "latitude required"))
        val lon = query("longitude")?.toDoubleOrNull() ?: return@get json(400, mapOf("error" to true, "reason" to "longitude required"))
        val near = store.weatherReadings.minByOrNull { (it.latitude - lat) * (it.latitude - lat) + (it.longitude - lon) * (it.longitude - lon) }
        val r = store.weatherReadings.filter { it.latitude == near?.latitude && it.longitude == near.longitude && it.hoursAgo >= 0 }
            .minByOrNull { it.hoursAgo }
        val at = nowAt().withMinute(0).withSecond(0).minusHours(r?.hoursAgo ?: 0)
        val asked = query("current")?.split(',')?.map { it.trim() }.orEmpty()
        val values = linkedMapOf<String, Any?>("time" to at.toString().take(16), "interval" to 900)
        if ("temperature_2m" in asked && r != null) values["temperature_2m"] = r.temperature
        json(200, mapOf("latitude" to (near?.latitude ?: lat), "longitude" to (near?.longitude ?: lon), "timezone" to "GMT",
            "current_units" to mapOf("time" to "iso8601", "interval" to "seconds", "temperature_2m" to "°C"), "current" to values))
    }
}
