/*
 * Holds what the announcement detail screen shows: read count, the reader list with its open and
 * loading flags, and an announcement resolved by id.
 */
package com.ralvavik.school.features.announcement.presentation.detail

import com.ralvavik.school.features.announcement.data.AnnouncementReader
import com.ralvavik.school.features.announcement.domain.model.Announcement

/**
 * Every field has a default, so the ViewModel starts from an empty state and changes it only
 * through copy.
 */
data class AnnouncementDetailUiState(
    val readCount: Int = 0,
    val readers: List<AnnouncementReader> = emptyList(),
    val readersOpen: Boolean = false,
    val readersLoading: Boolean = false,
    /** Comunicação resolvida só pelo id (ver [AnnouncementDetailViewModel.loadById]). */
    val loaded: Announcement? = null,
    val loadingById: Boolean = false,
    val missing: Boolean = false,
)
