/*
 * Captures a student id and reward id, then fetches that pair's active stories from the feed
 * repository on each invoke.
 */
package com.ralvavik.school.features.classpoints.data

import com.ralvavik.school.features.feed.data.repository.FeedRepository

class ActiveStoriesLambda(
    private val repository: FeedRepository,
    private val studentId: Int,
    private val rewardId: Int
) {
    suspend operator fun invoke() = repository.getActiveStories(studentId, rewardId)
}
