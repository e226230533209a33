/*
 * Body for SupportApi.editMessage, naming the target message, the editing user and the replacement
 * text.
 */
package com.ralvavik.school.features.support.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class EditSupportMessageRequest(
    val messageId: Int,
    val userId: Int,
    val text: String
)
