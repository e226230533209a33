/*
 * Maps a story DTO to its domain model. The publication and expiry timestamps are parsed by a
 * two-step parser that accepts either full instants or offset-less date-times.
 */
package com.ralvavik.school.features.feed.data.mapper

import com.ralvavik.school.features.feed.data.remote.dto.FeedStoryDto
import com.ralvavik.school.features.feed.domain.model.FeedStory
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

/**
 * DTO → domaine.
 */
fun FeedStoryDto.toDomain(): FeedStory = FeedStory(
    id              = id,
    authorUserId    = authorUserId,
    authorName      = authorName,
    authorPhoto     = authorPhoto,
    mediaType       = mediaType,
    filePath        = filePath,
    thumbnailUrl    = thumbnailUrl,
    blurHash        = blurHash,
    durationSeconds = durationSeconds,
    caption         = caption,
    visibility      = visibility,
    viewCount       = viewCount,
    publishedAt     = parseIsoOrNull(publishedAt),
    expiresAt       = parseIsoOrNull(expiresAt),
    hasViewed       = hasViewed
)

/** Parse ISO-8601 strict puis fallback tolérant (LocalDateTime sans offset). */
private fun parseIsoOrNull(s: String?): Instant? {
    // Blank counts the same as null here, so an empty or whitespace string skips both parse
    // attempts and yields no timestamp.
    if (s.isNullOrBlank()) return null
    return try {
        Instant.parse(s)
    } catch (_: DateTimeParseException) {
        try {
            // A date-time without an offset is read as UTC, so the same text always maps to the
            // same Instant whatever the device's time zone.
            LocalDateTime.parse(s, DateTimeFormatter.ISO_LOCAL_DATE_TIME).toInstant(ZoneOffset.UTC)
        } catch (_: Exception) {
            null
        }
    }
}
