/*
 * Decoded reaction summary, where the defaults let missing JSON fields become zero, empty or
 * false.
 */
package com.ralvavik.school.core.reactions

import kotlinx.serialization.Serializable

@Serializable
data class ReactionSummaryDto(
    val messageId: Int = 0,
    val emoji: String = "",
    val count: Int = 0,
    val mine: Boolean = false,
)
