/*
 * Serializable holder for three moderation counts; any field missing from input decodes as zero.
 */
package com.ralvavik.school.features.feed.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class FeedModerationStatsDto(
    val pending: Int = 0,
    val approvedToday: Int = 0,
    val rejectedToday: Int = 0,
)
