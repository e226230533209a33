/*
 * Turns a live-map response body into a LiveSnapshot and extends a stored trail with newer points.
 * parse unwraps an optional success/data envelope, decodes the driver, device and last objects
 * leniently, reads trail points given as arrays or objects, and takes the watching and leg values.
 * merge compares against the final timestamp of the old list, so it expects the time-sorted trail
 * that parse returns. epochOf is a separate helper that converts timestamp text to epoch seconds.
 */
package com.ralvavik.school.features.drivertransactions.data.repository

import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

object DriverLiveMapJson {

    /**
     * Accepts ISO text with either a 'T' or a space separator. An offset is used when present;
     * otherwise the system default zone applies. Returns null for null, short or unparseable
     * input.
     */
    fun epochOf(s: String?): Long? {
        if (s == null) return null
        val t = s.trim().replace(' ', 'T')
        // Fewer than 16 characters cannot hold a full yyyy-MM-ddTHH:mm value.
        if (t.length < 16) return null
        return runCatching { OffsetDateTime.parse(t).toEpochSecond() }.getOrElse {
            runCatching { LocalDateTime.parse(t).atZone(ZoneId.systemDefault()).toEpochSecond() }.getOrNull()
        }
    }

    /**
     * Parses the live-map payload, unwrapping an optional `success`/`data` envelope.
     * Throws [LiveMapRefused] when the envelope reports failure.
     */
    fun parse(json: Json, body: String?): LiveSnapshot {
        if (body.isNullOrBlank()) return LiveSnapshot()
        var rootEl: JsonElement = json.parseToJsonElement(body)
        if (rootEl is JsonObject && rootEl.containsKey("success")) {
            // A missing or non-boolean success value counts as failure.
            val ok = (rootEl["success"] as? JsonPrimitive)?.booleanOrNull == true
            if (!ok) {
                val msg = (rootEl["message"] as? JsonPrimitive)?.contentOrNull
                throw LiveMapRefused(msg)
            }
            val data = rootEl["data"]
            // A missing or null data value leaves the whole envelope as the root.
            if (data != null && data !is JsonNull) rootEl = data
        }
        // A root that is not an object, such as a bare array, yields an empty snapshot.
        val obj = rootEl as? JsonObject ?: return LiveSnapshot()

        val driver = obj.parseObj(json, "driver", LiveDriverDto.serializer())
        val device = obj.parseObj(json, "device", LiveDeviceDto.serializer())
        // A last position that lacks either coordinate is dropped.
        val last = obj.parseObj(json, "last", LiveLastDto.serializer())?.takeIf { it.lat != null && it.lng != null }

        // Points with an unparseable coordinate are skipped, points at exactly 0,0 are removed,
        // and the rest are sorted by time.
        val trail = (obj["trail"] as? JsonArray)?.mapNotNull { el ->
            when (el) {
                is JsonArray -> {
                    val lat = el.getOrNull(0)?.let { (it as? JsonPrimitive)?.content }?.toDoubleOrNull()
                    val lng = el.getOrNull(1)?.let { (it as? JsonPrimitive)?.content }?.toDoubleOrNull()
                    // Time is parsed as a Double and truncated, so "12.9" becomes 12. A missing
                    // time becomes 0.
                    val t = el.getOrNull(2)?.let { (it as? JsonPrimitive)?.content }?.toDoubleOrNull()?.toLong() ?: 0L
                    if (lat == null || lng == null) null else TrailPoint(lat, lng, t)
                }

                is JsonObject -> {
                    val lat = el["lat"]?.let { (it as? JsonPrimitive)?.content }?.toDoubleOrNull()
                    val lng = el["lng"]?.let { (it as? JsonPrimitive)?.content }?.toDoubleOrNull()
                    val t = (el["t"] ?: el["at"])?.let { (it as? JsonPrimitive)?.content }?.toDoubleOrNull()?.toLong() ?: 0L
                    if (lat == null || lng == null) null else TrailPoint(lat, lng, t)
                }

                else -> null
            }
        }?.filter { it.lat != 0.0 || it.lng != 0.0 }?.sortedBy { it.t } ?: emptyList()

        // Numeric text such as "3.0" becomes 3; anything else gives null.
        val watching = (obj["watching"] as? JsonPrimitive)?.content?.toDoubleOrNull()?.toInt()
        val leg = (obj["leg"] as? JsonPrimitive)?.contentOrNull
        return LiveSnapshot(driver, device, last, trail, watching, leg)
    }

    private fun <T> JsonObject.parseObj(json: Json, key: String, ser: KSerializer<T>): T? {
        // A key that is absent or not an object, or whose decoding fails, gives null instead of
        // failing the whole parse.
        val el = this[key] as? JsonObject ?: return null
        return runCatching { json.decodeFromJsonElement(ser, el) }.getOrNull()
    }

    /** Append points newer than the last known one, keeping at most 3000 points. */
    fun merge(old: List<TrailPoint>, new: List<TrailPoint>): List<TrailPoint> {
        // With an empty old list, every new point is accepted.
        val maxT = old.lastOrNull()?.t ?: Long.MIN_VALUE
        val add = new.filter { it.t > maxT }
        if (add.isEmpty()) return old
        val merged = old + add
        // The oldest points are dropped first, so 2990 old points plus 20 new ones keep only the
        // last 3000.
        return if (merged.size > 3000) merged.takeLast(3000) else merged
    }

}
