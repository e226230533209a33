/*
 * Decodes a response carrying a single pollId, which becomes 0 when the field is missing.
 */
package com.ralvavik.school.features.feed.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreatePollResultDto(
    val pollId: Int = 0
)
