/*
 * UI state for a grid of feed posts plus the viewer's ids and name. A default instance starts with
 * loading set to true and no posts.
 */
package com.ralvavik.school.features.feed.presentation

import com.ralvavik.school.features.feed.domain.model.FeedPost

data class PostGridUiState(
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    val error: String? = null,
    val posts: List<FeedPost> = emptyList(),
    val myUserId: Int = 0,
    val mySchoolId: Int = 0,
    val myName: String? = null,
    val message: String? = null,
)
