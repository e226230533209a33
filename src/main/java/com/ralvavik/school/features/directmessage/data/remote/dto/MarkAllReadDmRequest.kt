/*
 * Serializable request body that carries two integer user ids, meUserId and otherUserId.
 */
package com.ralvavik.school.features.directmessage.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MarkAllReadDmRequest(
    val meUserId: Int,
    val otherUserId: Int
)
