package com.ralvavik.school.features.feed.domain.model

/** A user who cast a vote in a poll. */
data class PollVoter(
    val userId: Int,
    val fullName: String?,
    val imageUrl: String?
) {
    /**
     * A null, empty or whitespace-only name all fall back to "?".
     */
    val initial: String get() = fullName?.trim()?.firstOrNull()?.uppercase() ?: "?"
}
