/*
 * Holds the attachment id returned by the server, which defaults to 0 when the response omits it.
 */
package com.ralvavik.school.features.directmessage.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class AddDmAttachmentResponse(
    val attachmentId: Int = 0
)
