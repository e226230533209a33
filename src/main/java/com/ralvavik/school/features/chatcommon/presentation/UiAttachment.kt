/*
 * Describes one displayed attachment held in UiMessage.attachments; everything beyond key, type
 * and url is optional and defaults to null.
 */
package com.ralvavik.school.features.chatcommon.presentation

data class UiAttachment(
    val key: Int,
    val type: UiAttachmentType,
    val url: String,
    val fileName: String? = null,
    val fileSize: Long? = null,
    val durationMs: Int? = null,
    val blurHash: String? = null,
    val localPreview: String? = null,
)
