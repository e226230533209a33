/*
 * Serializable reply holding an attachment id, which defaults to 0 when missing.
 */
package com.ralvavik.school.features.chatgroup.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class AddGroupAttachmentResponseData(
    val attachmentId: Int = 0
)
