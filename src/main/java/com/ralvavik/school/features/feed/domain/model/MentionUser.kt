package com.ralvavik.school.features.feed.domain.model

/** A user that can be @-mentioned in a post. */
data class MentionUser(
    val userId: Int,
    val fullName: String,
    val imageUrl: String?,
    val role: String?
) {
    /**
     * A whitespace-only name yields "?"; otherwise the first non-space character, uppercased.
     */
    val initial: String get() = fullName.trim().firstOrNull()?.uppercase() ?: "?"
}
