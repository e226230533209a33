/*
 * A one-int callback that asks the feed view model to record a vote for the given index on the
 * captured post.
 */
package com.ralvavik.school.features.feed.presentation

import com.ralvavik.school.features.feed.domain.model.FeedPost

private class VotePollAction(
    private val vm: FeedViewModel,
    private val post: FeedPost,
) : kotlin.Function1<Int, Unit> {
    override fun invoke(index: Int): Unit {
        vm.votePoll(post.id, index)
    }
}
