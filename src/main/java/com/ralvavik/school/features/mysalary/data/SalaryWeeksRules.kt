package com.ralvavik.school.features.mysalary.data

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * The month-window contract `{success, data:{on, months:[{month,from,to,weeks}]}}`, with the flag
 * INSIDE `data` and `month` normalised to the 1st here. Flat and wrapped bodies both parse (`data`
 * probed fixed-path), `on` accepts a JSON bool or the legacy "1". Any unusable shape reads null.
 */
object SalaryWeeksRules {
    val json = Json { isLenient = true; ignoreUnknownKeys = true; coerceInputValues = true }
    val ISO: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE

    /**
     * raw body → parsed months (sorted by from). Null when the module is off, the body is
     * unusable, no month is usable or windows overlap.
     */
    fun read(body: String?): List<SalaryMonth>? {
        val root = body?.takeIf { it.isNotBlank() }?.let { runCatching { json.parseToJsonElement(it) }.getOrNull() }
            as? JsonObject ?: return null
        val d = (field(root, "data") as? JsonObject) ?: root   // flat OR {success,data} both parse
        // `on` may be a JSON bool or a literal 0/1 — accept both.
        val on = (field(d, "on", "enabled") as? JsonPrimitive)?.let {
            // Also read from "enabled". true or "true" turns it on, a number only as 1; a missing
            // or null flag reads off.
            it.booleanOrNull ?: (it.contentOrNull == "1")
        } ?: false
        if (!on) return null
        val rows = (field(d, "months") as? JsonArray) ?: JsonArray(emptyList())
        // A bad row is dropped alone, but the whole result is null when no row survives or windows
        // touch. Each window must start strictly after the previous one ends, so a shared day
        // counts as overlap.
        return rows.mapNotNull { row ->
            val e = row as? JsonObject ?: return@mapNotNull null
            val from = date(e, "from") ?: return@mapNotNull null
            val to = date(e, "to") ?: return@mapNotNull null
            val month = date(e, "month") ?: return@mapNotNull null
            // Takes 4 or "4"; a fractional value drops the row.
            val weeks = (field(e, "weeks") as? JsonPrimitive)?.let { it.intOrNull ?: it.contentOrNull?.toIntOrNull() }
                ?: return@mapNotNull null
            if (to.isBefore(from) || weeks <= 0) null
            else SalaryMonth(month.withDayOfMonth(1), from, to, weeks)
        }.sortedBy { it.from }
            // overlapping windows ⇒ null
            .takeIf { windows -> windows.isNotEmpty()
                && windows.zipWithNext().all { (a, b) -> b.from.isAfter(a.to) } }
    }

    /** The month window containing [day] — first wins over overlaps; null when uncategorised. */
    fun monthOf(day: LocalDate, months: List<SalaryMonth>?): SalaryMonth? =
        months?.firstOrNull { !day.isBefore(it.from) && !day.isAfter(it.to) }

    /**
     * Only the first 10 characters are parsed, so a date-time string yields its date.
     */
    fun date(o: JsonObject, vararg keys: String): LocalDate? =
        (field(o, *keys) as? JsonPrimitive)?.contentOrNull?.trim()?.take(10)
            ?.let { runCatching { LocalDate.parse(it, ISO) }.getOrNull() }

    /** First key present wins; each key is tried exactly, then case-insensitively. */
    fun field(o: JsonObject, vararg keys: String): JsonElement? {
        for (k in keys) {
            o[k]?.let { return it }
            // Per key, an exact match beats a case-insensitive one, and an earlier key beats a
            // later one.
            o.entries.firstOrNull { it.key.equals(k, true) }?.let { return it.value }
        }
        return null
    }
}
