/*
 * Holds three moderation counts, each defaulting to zero when not supplied.
 */
package com.ralvavik.school.features.feed.data.repository

data class FeedModerationStats(
    val pending: Int = 0,
    val approvedToday: Int = 0,
    val rejectedToday: Int = 0
)
