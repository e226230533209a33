/*
 * A no-argument callback that asks the feed view model to pin the post it captured.
 */
package com.ralvavik.school.features.feed.presentation

import com.ralvavik.school.features.feed.domain.model.FeedPost

private class PinPostAction(
    private val vm: FeedViewModel,
    private val post: FeedPost,
) : () -> Unit {
    override fun invoke(): Unit {
        vm.pinPost(post)
    }
}
