package com.ralvavik.school.features.feed.presentation

import com.ralvavik.school.features.feed.data.remote.dto.FeedPostMediaDto
import com.ralvavik.school.features.feed.domain.model.FeedPoll
import com.ralvavik.school.features.feed.domain.model.FeedPost

/**
 * Feed screen state built only from vals, so each change is a new copy. The default value
 * describes a load in progress with no posts. Busy flags are per-post sets rather than single
 * booleans, so several posts can each have a like, save or edit pending at once.
 */
data class FeedUiState(
  // Loading / network states
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    val loadingMore: Boolean = false,
    val endReached: Boolean = false,
    val error: String? = null,

  // Data
    val posts: List<FeedPost> = emptyList(),
    val myUserId: Int = 0,
    val mySchoolId: Int = 0,
    val isAdmin: Boolean = false,

  // Newer posts are available
    val newPostsAvailable: Boolean = false,

  // Per-action busy flags, by post id
    val likeBusyPostIds: Set<Int> = emptySet(),
    val saveBusyPostIds: Set<Int> = emptySet(),

  // Client-side cache of media, by post id
    val mediaCache: Map<Int, List<FeedPostMediaDto>> = emptyMap(),

  // Posts already counted as "seen"
    val viewedIds: Set<Int> = emptySet(),

  // Open "people" sheet
    val peopleSheet: PeopleSheet? = null,

  // Polls. `polls` caches the polls by postId.
  // `pollLoadingIds` holds the posts whose poll is being loaded.
  // `pollBusyIds` holds polls with a vote in flight for the user.
    val polls: Map<Int, com.ralvavik.school.features.feed.domain.model.FeedPoll> =
        emptyMap(),
    val pollLoadingIds: Set<Int> = emptySet(),
    val pollBusyIds: Set<Int> = emptySet(),

  // Posts whose edit is being saved
    val editBusyPostIds: Set<Int> = emptySet(),

  // Cache of known mentions
    val knownMentions: Map<String, Int> = emptyMap(),
)
