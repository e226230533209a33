package com.ralvavik.school.features.mybus.data

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/**
 * Pure, network-free helpers for MyBus JSON field lookup and phone
 * normalisation.
 */
object MyBusRules {

    /** Lenient parser that ignores unknown keys. */
    val json = Json { ignoreUnknownKeys = true; isLenient = true }

    /**
     * Phone normaliser: keep only digits and '+', and accept the value only
     * when it carries at least 5 digits. Returns null when there is no usable
     * number.
     */
    fun phone(raw: String?): String? {
        if (raw == null) return null
        val cleaned = raw.filter { it.isDigit() || it == '+' }
        // '+' is kept anywhere but not counted: "+1 (23) 4" cleans to "+1234", only 4 digits, so
        // null.
        return cleaned.count { it.isDigit() }.let { if (it >= 5) cleaned else null }
    }

    /**
     * Returns the first field found among [names], trying each name exactly
     * first and then case-insensitively.
     */
    fun field(obj: JsonObject, vararg names: String): JsonElement? {
        for (name in names) {
            obj[name]?.let { return it }
            // A case-insensitive hit on an earlier name beats an exact hit on a later one.
            obj.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }
                ?.let { return it.value }
        }
        return null
    }

    fun str(obj: JsonObject, vararg names: String): String? {
        val p = field(obj, *names) as? JsonPrimitive ?: return null
        // JsonNull is itself a JsonPrimitive, so the cast does not exclude it.
        if (p is JsonNull) return null
        val c = p.contentOrNull ?: return null
        return c.trim().takeIf { it.isNotEmpty() }
    }

    fun int(obj: JsonObject, vararg names: String): Int? {
        val p = field(obj, *names) as? JsonPrimitive ?: return null
        if (p is JsonNull) return null
        p.intOrNull?.let { return it }
        // Quoted numbers pass after trimming: " 42 " gives 42, "4.5" gives null.
        return p.contentOrNull?.trim()?.toIntOrNull()
    }

    fun bool(obj: JsonObject, vararg names: String): Boolean? {
        val p = field(obj, *names) as? JsonPrimitive ?: return null
        if (p is JsonNull) return null
        p.booleanOrNull?.let { return it }
        // Any other text reads as false, so "0", "yes" and "" give false, not null.
        p.contentOrNull?.let { return it == "1" }
        return null
    }
}
