/*
 * A candidate user with flags for an existing friendship and for requests pending in each
 * direction.
 */
package com.ralvavik.school.features.friends.domain.model

data class PotentialFriend(
    val userId: Int,
    val fullName: String,
    val role: String?,
    val isFriend: Boolean,
    val pendingFromMe: Boolean,
    val pendingForMe: Boolean
) {
    /**
     * A blank or all-space name gives "?".
     */
    val initial: String get() = fullName.trim().firstOrNull()?.uppercase() ?: "?"
}
