/*
 * Kotlinx-serializable record of one user's read state; the defaults let JSON missing any field
 * still decode.
 */
package com.ralvavik.school.features.chatgroup.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class GroupReadStatusDto(
    val userId: Int = 0,
    val userName: String? = null,
    val userImageUrl: String? = null,
    val readAt: String? = null,
    val hasRead: Boolean = false,
)
