/*
 * One receiver's read state for a direct message, as serializable data.
 */
package com.ralvavik.school.features.directmessage.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Defaults let absent JSON keys decode as zero, null or false.
 */
@Serializable
data class DmReadStatusDto(
    val messageId: Int = 0,
    val receiverUserId: Int = 0,
    val receiverName: String? = null,
    val receiverImageUrl: String? = null,
    val readAt: String? = null,
    val isRead: Boolean = false,
)
