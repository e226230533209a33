package com.ralvavik.school.features.feed.presentation

import com.ralvavik.school.features.feed.data.repository.FeedHashtag

/**
 * A fresh state means tags are loading, none are shown and no filter is set.
 */
data class HashtagUiState(
  val tagsLoading: Boolean = true,
  val tags: List<FeedHashtag> = emptyList(),
  /** Active tag filter; null = the default feed. */
  val selected: String? = null,
)
