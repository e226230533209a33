package com.ralvavik.school.features.announcement.presentation.list

import com.ralvavik.school.features.announcement.domain.model.Announcement

/** What the announcements list shows; [updatedAt] is the cache time when the rows come from the cache. */
data class AnnouncementsUiState(
    val items: List<Announcement> = emptyList(),
    val isLoading: Boolean = true,
    val fromCache: Boolean = false,
    val updatedAt: Long? = null,
    val isEmpty: Boolean = false,
    val hasItems: Boolean = false,
    val searchQuery: String = "",
)

/** One-off messages of the list (shown in a snackbar). */
sealed class AnnouncementsEvent {
    data class Snack(val message: String) : AnnouncementsEvent()
}
