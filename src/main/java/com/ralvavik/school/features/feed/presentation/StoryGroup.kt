/*
 * Bundles one author's feed stories with their name and photo, and derives a viewed flag and a
 * display initial.
 */
package com.ralvavik.school.features.feed.presentation

import com.ralvavik.school.features.feed.domain.model.FeedStory

data class StoryGroup(
    val authorUserId: Int,
    val authorName: String?,
    val authorPhoto: String?,
    val stories: List<FeedStory>,
) {
    /**
     * Also true when stories is empty.
     */
    val allViewed: Boolean get() = stories.all { it.hasViewed }
    /**
     * Null or blank names give "?"; " alice" gives "A".
     */
    val initial: String get() = authorName?.trim()?.firstOrNull()?.uppercase() ?: "?"
}
