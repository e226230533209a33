/*
 * A no-argument callback that asks the view model to toggle the like only when the captured post
 * is not yet liked.
 */
package com.ralvavik.school.features.feed.presentation

import com.ralvavik.school.features.feed.domain.model.FeedPost

private class LikeIfNotLikedAction(
    private val post: FeedPost,
    private val vm: FeedViewModel,
) : () -> Unit {
    override fun invoke(): Unit {
        if (!post.hasLiked) vm.toggleLike(post)
    }
}
