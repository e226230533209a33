/*
 * Pairs loaded announcements with whether they came from cache, an optional update time and an
 * optional error that defaults to null.
 */
package com.ralvavik.school.features.announcement.data

import com.ralvavik.school.features.announcement.domain.model.Announcement

data class AnnouncementsLoaded(
    val items: List<Announcement>,
    val fromCache: Boolean,
    val updatedAt: Long?,
    val error: Throwable? = null
)
