/*
 * Body for SupportApi.markSeen, naming the conversation's sender and receiver.
 */
package com.ralvavik.school.features.support.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MarkSeenRequest(
    val senderUserId: Int,
    val receiverUserId: Int
)
