/*
 * Holds one attachment of a direct message, linked to it by messageId, and classifies its kind
 * from the attachmentType string.
 */
package com.ralvavik.school.features.directmessage.domain.model

/**
 * Direct message attachment.
 */
data class DmAttachment(
    val id: Int,
    val messageId: Int,
    val attachmentType: String, // image, audio, video
    val filePath: String,
    val fileName: String?,
    val fileSize: Long?,
    val thumbnailUrl: String?
) {
    /**
     * Checks ignore case, so "Image" counts; any other type leaves all three false.
     */
    val isImage: Boolean get() = attachmentType.equals("image", ignoreCase = true)
    val isAudio: Boolean get() = attachmentType.equals("audio", ignoreCase = true)
    val isVideo: Boolean get() = attachmentType.equals("video", ignoreCase = true)
}
