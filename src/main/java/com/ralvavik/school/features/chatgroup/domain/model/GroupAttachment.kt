package com.ralvavik.school.features.chatgroup.domain.model

/**
 * A file attachment in a group chat message.
 *
 * @property id attachment ID
 * @property messageId message ID this attachment belongs to
 * @property attachmentType attachment type, e.g. "image", "audio", "video"
 * @property filePath file path
 * @property fileName original file name
 * @property fileSize file size
 * @property thumbnailUrl thumbnail URL
 */
data class GroupAttachment(
    val id: Int,
    val messageId: Int,
    val attachmentType: String,
    val filePath: String,
    val fileName: String?,
    val fileSize: Long?,
    val thumbnailUrl: String?
) {
    /**
     * Matching ignores case, so "Image" counts. A type outside these three makes all checks false.
     */
    fun isImage(): Boolean = attachmentType.equals("image", ignoreCase = true)
    fun isAudio(): Boolean = attachmentType.equals("audio", ignoreCase = true)
    fun isVideo(): Boolean = attachmentType.equals("video", ignoreCase = true)
}
