/*
 * Serializable request to replace one direct message's text for a given user.
 */
package com.ralvavik.school.features.directmessage.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class EditDmRequest(
    val messageId: Int,
    val userId: Int,
    val messageText: String,
)
