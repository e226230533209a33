/*
 * A no-argument callback that asks the feed view model to toggle the like on the captured post.
 */
package com.ralvavik.school.features.feed.presentation

import com.ralvavik.school.features.feed.domain.model.FeedPost

private class ToggleLikeAction(
    private val vm: FeedViewModel,
    private val post: FeedPost,
) : () -> Unit {
    override fun invoke(): Unit {
        vm.toggleLike(post)
    }
}
