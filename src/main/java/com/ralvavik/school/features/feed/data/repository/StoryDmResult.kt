package com.ralvavik.school.features.feed.data.repository

/**
 * Result holding only the message id the backend returned.
 */
data class StoryDmResult(
    /** Message id returned by backend. */
    val messageId: Int,
)
