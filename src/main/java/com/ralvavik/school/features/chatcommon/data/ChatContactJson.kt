/*
 * Provides a shared lenient Json instance and helpers that read a value from a JsonObject by
 * trying several candidate keys. str, int_ and arr all look values up through field, so its loose
 * key matching applies to each of them, and each returns null or an empty list rather than
 * throwing.
 */
package com.ralvavik.school.features.chatcommon.data

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

object ChatContactJson {
    val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    // Exact key first, then a case-insensitive match that also ignores underscores in the JSON key.
    fun field(obj: JsonObject, vararg keys: String): JsonElement? {
        // Keys are tried in the given order, each with an exact and then a loose match before the
        // next key. "userId" matches "user_id" or "USERID", but underscores are removed only from
        // the JSON side.
        for (k in keys) {
            obj[k]?.let { return it }
            val hit = obj.entries.firstOrNull {
                it.key.equals(k, true) || it.key.replace("_", "").equals(k, ignoreCase = true)
            }
            if (hit != null) return hit.value
        }
        return null
    }

    fun str(obj: JsonObject, vararg keys: String): String? {
        val el = field(obj, *keys)
        // Arrays and objects give null, as do strings that are empty after trimming.
        val p = el as? JsonPrimitive ?: return null
        if (p is JsonNull) return null
        return p.contentOrNull?.trim()?.takeIf { it.isNotEmpty() }
    }

    fun int_(obj: JsonObject, vararg keys: String): Int? {
        val el = field(obj, *keys) as? JsonPrimitive ?: return null
        // Numbers are read first, then quoted strings, so " 42 " gives 42 and "4.5" gives null.
        el.intOrNull?.let { return it }
        return el.contentOrNull?.trim()?.toIntOrNull()
    }

    fun arr(obj: JsonObject, vararg keys: String): List<JsonElement> {
        val el = field(obj, *keys)
        // A missing or non-array value gives an empty list.
        return if (el is JsonArray) el else emptyList()
    }
}
