/*
 * Serializable data for one block record, with the blocked user's id and name and an optional
 * role, reason and creation time.
 */
package com.ralvavik.school.features.friends.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Default values let decoding succeed when a field is absent: missing ids become 0 and a missing
 * name becomes empty.
 */
@Serializable
data class BlockedUserDto(
    val blockId: Int = 0,
    val blockedUserId: Int = 0,
    val blockedName: String = "",
    val blockedRole: String? = null,
    val reason: String? = null,
    val createdAt: String? = null,
)
