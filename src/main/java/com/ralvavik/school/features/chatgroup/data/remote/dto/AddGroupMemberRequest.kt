/*
 * Serializable request body naming group, acting user and new user; role defaults to member.
 */
package com.ralvavik.school.features.chatgroup.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class AddGroupMemberRequest(
    val chatGroupId: Int,
    val actingUserId: Int,
    val newUserId: Int,
    val role: String = "member"
)
