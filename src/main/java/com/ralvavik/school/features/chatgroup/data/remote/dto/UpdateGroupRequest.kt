/*
 * Serializable group update payload where name is required, while description and avatarUrl
 * default to null when omitted.
 */
package com.ralvavik.school.features.chatgroup.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateGroupRequest(
    val chatGroupId: Int,
    val actingUserId: Int,
    val name: String,
    val description: String? = null,
    val avatarUrl: String? = null,
)
