/*
 * Serializable request body naming a chat group, acting user, target user and an optional tag that
 * defaults to null.
 */
package com.ralvavik.school.features.chatgroup.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SetMemberTagRequest(
    val chatGroupId: Int,
    val actingUserId: Int,
    val targetUserId: Int,
    val tag: String? = null,
)
