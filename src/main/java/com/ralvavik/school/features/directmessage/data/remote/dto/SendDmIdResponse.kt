/*
 * Serializable response holding a single messageId, which decodes to 0 when the payload omits it.
 */
package com.ralvavik.school.features.directmessage.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SendDmIdResponse(
    val messageId: Int = 0
)
