/*
 * Serializable request body that describes one attachment, linked to a message by its integer id.
 */
package com.ralvavik.school.features.classchat.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Callers may omit thumbnailUrl and duration because they default to null, but they must pass
 * fileName and fileSize explicitly, even when those are null.
 */
@Serializable data class AddAttachmentRequest(val messageId: Int, val attachmentType: String, val filePath: String, val fileName: String?, val fileSize: Long?, val thumbnailUrl: String? = null, val duration: Int? = null)
