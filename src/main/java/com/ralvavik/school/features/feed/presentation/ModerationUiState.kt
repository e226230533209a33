/*
 * Holds the moderation screen's whole display state in one immutable data class, so any change is
 * published as a new copy.
 */
package com.ralvavik.school.features.feed.presentation

import com.ralvavik.school.features.feed.data.repository.FeedModerationStats
import com.ralvavik.school.features.feed.data.repository.FeedReport
import com.ralvavik.school.features.feed.domain.model.FeedPost

/**
 * A default instance has loading set to true, both ids at zero, isAdmin false and every list, set
 * and stat empty.
 */
data class ModerationUiState(
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    val error: String? = null,
    val stats: FeedModerationStats = FeedModerationStats(),
    val pending: List<FeedPost> = emptyList(),
    val reports: List<FeedReport> = emptyList(),
    /** Ids currently mid-action. */
    val busyIds: Set<Int> = emptySet(),
    val message: String? = null,
    val myUserId: Int = 0,
    val mySchoolId: Int = 0,
    val isAdmin: Boolean = false,
)
