/*
 * Holds one message attachment and derives type flags and a readable size label from its raw
 * fields.
 */
package com.ralvavik.school.features.classchat.domain.model

data class ClassChatAttachment(
    val id: Int,
    val messageId: Int,
    val attachmentType: String, // "image", "video", "audio", ...
    val filePath: String,
    val fileName: String?,
    val fileSize: Long?,
    val thumbnailUrl: String?,
    val duration: Int?
) {
    /**
     * Type checks ignore case, so "IMAGE" and "Image" both match.
     */
    val isImage: Boolean
        get() = attachmentType.equals("image", ignoreCase = true)

    val isAudio: Boolean
        get() = attachmentType.equals("audio", ignoreCase = true)

    val isVideo: Boolean
        get() = attachmentType.equals("video", ignoreCase = true)

    val sizeDisplay: String
        get() = fileSize?.let {
            // Uses 1024-based units: 1536 bytes gives "1.5 KB", 1023 stays "1023 B", and a null
            // size gives an empty string.
            when {
                it < 1024 -> "$it B"
                it < 1024 * 1024 -> "%.1f KB".format(it / 1024.0)
                else -> "%.1f MB".format(it / (1024.0 * 1024.0))
            }
        } ?: ""
}
