/*
 * Serializable body for AddAttachment that links a stored file to a message; thumbnailUrl defaults
 * to null and may be omitted.
 */
package com.ralvavik.school.features.chatgroup.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class AddGroupAttachmentRequest(
    val messageId: Int,
    val attachmentType: String,
    val filePath: String,
    val fileName: String?,
    val fileSize: Long?,
    val thumbnailUrl: String? = null,
)
