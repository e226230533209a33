/*
 * Serializable payload naming a chat group, the acting user and the target user; isLeaving is
 * false unless the caller sets it.
 */
package com.ralvavik.school.features.chatgroup.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RemoveGroupMemberRequest(
    val chatGroupId: Int,
    val actingUserId: Int,
    val targetUserId: Int,
    val isLeaving: Boolean = false
)
