package com.ralvavik.school.core.media

import android.util.Log

/**
 * Picks the cache-related response headers out of a header map and puts them on one short line
 * for tracing.
 */
object MediaTrace {
    val HEADERS = listOf(
        "content-length", "content-range", "etag", "last-modified", "cf-cache-status", "age", "cache-control"
    )

    /** Writes a trace line to logcat; a failure to log is ignored. */
    fun log(line: String) {
        runCatching { Log.i("MediaTrace", line) }
    }

    fun pick(headers: Map<out String?, List<String>>?): String {
        if (headers.isNullOrEmpty()) return "-"
        // Null keys are dropped and the rest lowercased so they match HEADERS; a header with
        // several values becomes one comma-joined string.
        val map = headers.filterKeys { it != null }.mapKeys { it.key!!.lowercase() }.mapValues { it.value.joinToString(",") }
        // Output follows HEADERS order and skips absent headers, so it can be empty even when the
        // map is not.
        return HEADERS.mapNotNull { key -> map[key]?.let { "$key=$it" } }.joinToString(" ")
    }
}
