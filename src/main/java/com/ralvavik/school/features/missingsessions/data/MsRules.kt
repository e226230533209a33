/*
 * Reads loosely shaped JSON responses: root unwraps a body into its payload object, and the typed
 * readers then pull values from it by trying several key names. Each reader returns null instead
 * of throwing when a key is missing, null or of the wrong shape, while date and time cut text to
 * fixed-length prefixes.
 */
package com.ralvavik.school.features.missingsessions.data

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import java.time.LocalDate

object MsRules {

    @JvmField
    val json = Json { ignoreUnknownKeys = true; isLenient = true; coerceInputValues = true }

    fun root(body: String?): JsonObject? {
        // Blank, unparsable or non-object bodies give null, and so does a success flag that reads
        // as false; otherwise the data object is returned, or the root itself when data is absent
        // or not an object, so {"x":1} comes back whole.
        val el = body?.takeIf { it.isNotBlank() }?.let { runCatching { json.parseToJsonElement(it) }.getOrNull() }
            ?.let { it as? JsonObject } ?: return null
        val success = prim(field(el, "success"))?.booleanOrNull
        if (success == false) return null
        return (field(el, "data") as? JsonObject) ?: el
    }

    /** ابحث عن حقل بأي من الأسماء (تطابق تام أولاً ثم بلا حساسية لحالة الأحرف) */
    fun field(obj: JsonObject, vararg names: String): JsonElement? {
        // Each name is fully checked, first exactly and then ignoring case, before the next name
        // is tried, so an earlier name matched loosely wins over a later exact match.
        for (n in names) {
            obj[n]?.let { return it }
            obj.entries.firstOrNull { it.key.equals(n, true) }?.let { return it.value }
        }
        return null
    }

    fun prim(e: JsonElement?): JsonPrimitive? = (e as? JsonPrimitive)?.takeIf { it !is JsonNull }

    fun str(obj: JsonObject, vararg names: String): String? =
        prim(field(obj, *names))?.contentOrNull?.trim()?.takeIf { it.isNotEmpty() }

    fun num(obj: JsonObject, vararg names: String): Double? {
        val p = prim(field(obj, *names)) ?: return null
        return p.content.toDoubleOrNull() ?: p.contentOrNull?.trim()?.toDoubleOrNull()
    }

    fun int(obj: JsonObject, vararg names: String): Int? {
        val p = prim(field(obj, *names)) ?: return null
        // Content that is not an exact integer is parsed as a double and truncated toward zero, so
        // "7.9" gives 7 and "-2.5" gives -2.
        return p.intOrNull ?: p.contentOrNull?.trim()?.toDoubleOrNull()?.toInt()
    }

    /** مصفوفة كائنات (العناصر التي ليست كائنات تُتجاهَل) */
    fun arr(obj: JsonObject, vararg names: String): List<JsonObject> =
        ((field(obj, *names) as? JsonArray) ?: emptyList<JsonElement>()).mapNotNull { it as? JsonObject }

    /** يُرجع "yyyy-MM-dd" إن كانت القيمة تُحلَّل كتاريخ وإلا null. */
    fun date(s: String?): String? {
        val core = s?.take(10) ?: return null
        return if (runCatching { LocalDate.parse(core) }.isSuccess) core else null
    }

    /** يقصّ النص الزمني إلى "HH:mm" (يحذف الثواني). */
    fun time(s: String?): String? {
        if (s == null || s.length < 4) return null
        // Only text longer than five characters with a colon at index 2 is cut, so "08:30:00"
        // becomes "08:30" but "9:30:00" is kept whole.
        return if (s.length > 5 && s[2] == ':') s.take(5) else s
    }
}
