/*
 * Describes one file to attach to an existing direct message; kotlinx.serialization turns it into
 * a request body, and thumbnailUrl may be left out.
 */
package com.ralvavik.school.features.directmessage.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class AddDmAttachmentRequest(
    val messageId: Int,
    val attachmentType: String,
    val filePath: String,
    val fileName: String?,
    val fileSize: Long?,
    val thumbnailUrl: String? = null
)
