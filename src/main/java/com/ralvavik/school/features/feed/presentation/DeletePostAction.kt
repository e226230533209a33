/*
 * A no-argument callback that asks the feed view model to delete the post it captured at
 * construction.
 */
package com.ralvavik.school.features.feed.presentation

import com.ralvavik.school.features.feed.domain.model.FeedPost

private class DeletePostAction(
    private val vm: FeedViewModel,
    private val post: FeedPost,
) : () -> Unit {
    override fun invoke(): Unit {
        vm.deletePost(post)
    }
}
