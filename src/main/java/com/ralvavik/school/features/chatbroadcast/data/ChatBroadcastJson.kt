package com.ralvavik.school.features.chatbroadcast.data

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

/** Tolerant JSON access helpers. */
internal object ChatBroadcastJson {
    val json: Json = Json { ignoreUnknownKeys = true; isLenient = true }

    /** Unwrap a `{ "data": … }` envelope to its inner payload. */
    fun unwrap(root: JsonElement?): JsonElement? {
        val obj = root as? JsonObject ?: return root
        val data = field(obj, "data") ?: return root
        // A null "data" gives back the whole envelope rather than null, so callers still get an
        // object to read fields from.
        if (data is JsonNull) return obj
        return data
    }

    fun parse(raw: String?): JsonElement? {
        if (raw.isNullOrBlank()) return null
        // Malformed JSON yields null instead of throwing.
        return runCatching { json.parseToJsonElement(raw) }.getOrNull()
    }

    /** Case-insensitive field lookup, tolerating underscore/camel aliases. */
    fun field(obj: JsonObject, vararg names: String): JsonElement? {
        for (n in names) {
            // An exact key wins; otherwise the first key in object order matching
            // case-insensitively, or with underscores removed, is used, so "user_ids" matches
            // "userIds".
            obj[n]?.let { return it }
            for ((k, v) in obj) {
                if (k.equals(n, ignoreCase = true) || k.replace("_", "").equals(n, ignoreCase = true)) return v
            }
        }
        return null
    }

    fun str(obj: JsonObject, vararg names: String): String? =
        (field(obj, *names) as? JsonPrimitive)?.takeIf { it !is JsonNull }?.contentOrNull?.trim()?.ifEmpty { null }

    fun int(obj: JsonObject, vararg names: String): Int? {
        val p = field(obj, *names) as? JsonPrimitive ?: return null
        // Numbers sent as strings such as "12" are accepted; fractional or out-of-range values
        // give null.
        return p.intOrNull ?: p.contentOrNull?.toIntOrNull()
    }

    fun long(obj: JsonObject, vararg names: String): Long? {
        val p = field(obj, *names) as? JsonPrimitive ?: return null
        return p.longOrNull ?: p.contentOrNull?.toLongOrNull()
    }

    fun bool(obj: JsonObject, vararg names: String): Boolean? =
        (field(obj, *names) as? JsonPrimitive)?.takeIf { it !is JsonNull }?.booleanOrNull

    fun ints(el: JsonElement?): Set<Int> =
        (el as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.intOrNull }?.toSet() ?: emptySet()

    /** Normalise an `audience` value that may be an object, a JSON string, or absent. */
    fun audience(raw: JsonElement?): BroadcastAudience? {
        val obj = when (raw) {
            is JsonObject -> raw
            is JsonPrimitive -> raw.contentOrNull?.let { parse(it) as? JsonObject }
            else -> null
        } ?: return null
        val kinds = (field(obj, "kinds") as? JsonArray)
            ?.mapNotNull { BroadcastKind.of((it as? JsonPrimitive)?.contentOrNull) }
            ?.toMutableSet() ?: mutableSetOf()
        val userIds = ints(field(obj, "userIds", "userids"))
        // Any user ids imply PICK, even when "kinds" omits it.
        if (userIds.isNotEmpty()) kinds += BroadcastKind.PICK
        return BroadcastAudience(
            kinds = kinds,
            classGroupIds = ints(field(obj, "classGroupIds", "classgroupids")),
            userIds = userIds,
        )
    }

    /** Best-effort (code, message) from an error body. */
    fun error(raw: String?): Pair<String?, String?> {
        val obj = parse(raw) as? JsonObject ?: return null to null
        return str(obj, "code", "error") to str(obj, "message", "title")
    }
}
