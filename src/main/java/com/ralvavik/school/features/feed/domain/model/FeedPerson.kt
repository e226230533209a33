package com.ralvavik.school.features.feed.domain.model

import java.time.Instant

/** A user shown in a feed people list. */
data class FeedPerson(
    val userId: Int,
    val name: String?,
    val photo: String?,
    /** Optional time of the user's action. */
    val at: Instant? = null,
) {
    /**
     * First non-space character of name, uppercased; "?" when name is null or blank.
     */
    val initial: String get() = name?.trim()?.firstOrNull()?.toString()?.uppercase() ?: "?"
}
