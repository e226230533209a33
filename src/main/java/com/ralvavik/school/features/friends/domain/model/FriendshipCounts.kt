/*
 * Tallies per friendship category, and each count defaults to zero when it is left out.
 */
package com.ralvavik.school.features.friends.domain.model

data class FriendshipCounts(
    val pendingForMe: Int = 0,
    val pendingFromMe: Int = 0,
    val friends: Int = 0,
    val blocked: Int = 0
)
