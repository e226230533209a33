package com.ralvavik.school.features.directmessage.data.remote.dto

import kotlinx.serialization.Serializable

// ── DM Attachments ──────────────────────────────────────────────────────────

@Serializable
data class DmAttachmentDto(
    val id: Int = 0,
    val messageId: Int = 0,
    val attachmentType: String = "file",
    val filePath: String = "",
    val fileName: String? = null,
    val fileSize: Long? = null,
    val thumbnailUrl: String? = null,
    val createdAt: String? = null
)
