package com.ralvavik.school.features.feed.data.repository

/**
 * Tag may carry a leading hash or not; both accessors normalise either form.
 */
data class FeedHashtag(
    val id: Int,
    val tag: String,
    val usageCount: Int
) {
    /** "#ramadan" if stored without the hash, "#ramadan" otherwise. */
    val display: String get() = if (tag.startsWith("#")) tag else "#$tag"

    /** Raw tag without the hash. */
    val bare: String get() = tag.trimStart('#')
}
