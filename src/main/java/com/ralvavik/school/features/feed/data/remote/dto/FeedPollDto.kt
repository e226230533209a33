/*
 * Carries one poll from a feed response, decoded through kotlinx.serialization.
 */
package com.ralvavik.school.features.feed.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so an absent key decodes as zero, empty, false or null, except
 * isAnonymous, which becomes true.
 */
@Serializable
data class FeedPollDto(
    val pollId: Int = 0,
    val question: String = "",
    val allowMultiple: Boolean = false,
    val endsAt: String? = null,
    val totalVotes: Int = 0,
    val options: List<FeedPollOptionDto> = emptyList(),
    val myOptionIds: List<Int> = emptyList(),
    val isQuiz: Boolean = false,
    val correctOptionId: Int? = null,
    val isAnonymous: Boolean = true,
)
