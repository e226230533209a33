/*
 * Holds the fields for a create-chat-group request, as a kotlinx.serialization type.
 */
package com.ralvavik.school.features.chatgroup.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * When decoding, absent description and avatarUrl become null and an absent maxMembers becomes
 * 256.
 */
@Serializable
data class CreateGroupRequest(
    val name: String,
    val description: String? = null,
    val avatarUrl: String? = null,
    val creatorUserId: Int,
    val schoolId: Int,
    val maxMembers: Int = 256
)
