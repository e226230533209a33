/*
 * One poll answer; FeedPoll.percent divides its voteCount by the poll's totalVotes.
 */
package com.ralvavik.school.features.feed.domain.model

data class FeedPollOption(
    val id: Int,
    val text: String,
    val voteCount: Int,
)
