/*
 * Serializable request body pairing an integer message id with an integer user id.
 */
package com.ralvavik.school.features.directmessage.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class DeleteDmRequest(
    val messageId: Int,
    val userId: Int
)
