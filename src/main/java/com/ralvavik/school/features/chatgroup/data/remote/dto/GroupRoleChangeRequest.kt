/*
 * Kotlinx-serializable payload naming a group, acting user and target user; no defaults, so each
 * field is required.
 */
package com.ralvavik.school.features.chatgroup.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class GroupRoleChangeRequest(
    val chatGroupId: Int,
    val actingUserId: Int,
    val targetUserId: Int,
)
