package com.ralvavik.school.features.feed.data.repository

import java.time.Instant

// ═══════════════════════ Domain DTOs ═══════════════════════

data class FeedReport(
    val id: Int,
    val targetType: String,
    val targetId: Int,
    val reportedByUserId: Int,
    val reporterName: String?,
    val reason: String,
    val description: String?,
    val createdAt: Instant?
)
