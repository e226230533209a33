/*
 * Serializable holder of a user's feed posting rights, admin flag and class groups.
 */
package com.ralvavik.school.features.feed.data.remote

import kotlinx.serialization.Serializable

/**
 * Missing fields decode to their defaults, so absent data means no posting rights.
 */
@Serializable
data class FeedPostTargetsDto(
    val canPost: Boolean = false,
    val isAdmin: Boolean = false,
    val classGroups: List<FeedPostClassDto> = emptyList()
)
