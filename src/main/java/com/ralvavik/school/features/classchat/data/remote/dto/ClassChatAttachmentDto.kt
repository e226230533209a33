/*
 * Holds one chat message attachment for serialization, tied to its message through messageId.
 */
package com.ralvavik.school.features.classchat.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Fields missing from decoded input take these default values.
 */
@Serializable
data class ClassChatAttachmentDto(
    val id: Int = 0,
    val messageId: Int = 0,
    val attachmentType: String = "file",
    val filePath: String = "",
    val fileName: String? = null,
    val fileSize: Long? = null,
    val thumbnailUrl: String? = null,
    val duration: Int? = null
)
