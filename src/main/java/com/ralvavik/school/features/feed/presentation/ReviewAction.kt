package com.ralvavik.school.features.feed.presentation

import com.ralvavik.school.features.feed.data.repository.FeedReport
import com.ralvavik.school.features.feed.domain.model.FeedPost

/**
 * Moderation actions the review queue can take: approve or reject a post, or hide the
 * reported content. Expressed as one ViewModel event.
 */
sealed interface ReviewAction {
    data class Approve(val post: FeedPost) : ReviewAction
    data class Reject(val post: FeedPost) : ReviewAction
    /**
     * Hide targets reported content, so it carries the FeedReport rather than a FeedPost.
     */
    data class Hide(val report: FeedReport) : ReviewAction
}
