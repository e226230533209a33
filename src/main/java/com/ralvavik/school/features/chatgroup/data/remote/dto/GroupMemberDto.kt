/*
 * Holds one chat group member decoded with kotlinx.serialization; every property has a default, so
 * any absent field becomes zero, null, false, or true for isActive.
 */
package com.ralvavik.school.features.chatgroup.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class GroupMemberDto(
    val userId: Int = 0,
    val userName: String? = null,
    val userImageUrl: String? = null,
    val userRole: String? = null,
    val role: String? = null,
    val isMuted: Boolean = false,
    val isActive: Boolean = true,
    val tag: String? = null,
    val isOwner: Boolean = false
)
