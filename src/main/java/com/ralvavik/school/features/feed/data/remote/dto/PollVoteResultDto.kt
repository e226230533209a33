/*
 * Serializable poll vote result holding one optional action string, null when absent.
 */
package com.ralvavik.school.features.feed.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PollVoteResultDto(
    val action: String? = null
)
