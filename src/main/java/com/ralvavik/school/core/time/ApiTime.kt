package com.ralvavik.school.core.time

import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset

/**
 * Reads a timestamp of the API: ISO-8601 with `Z` or an offset, or without a zone, which the
 * server writes in UTC. Null, blank and unreadable strings give null.
 */
fun parseApiInstant(raw: String?): Instant? {
    val s = raw?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    return runCatching { OffsetDateTime.parse(s).toInstant() }.getOrNull()
        ?: runCatching { LocalDateTime.parse(s).toInstant(ZoneOffset.UTC) }.getOrNull()
}

@JvmName("parseApiInstantOf")
fun String?.parseApiInstant(): Instant? = parseApiInstant(this)
