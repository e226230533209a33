/*
 * A no-argument callback that asks the feed view model to show viewers of the captured post.
 */
package com.ralvavik.school.features.feed.presentation

import com.ralvavik.school.features.feed.domain.model.FeedPost

private class ShowViewersAction(
    private val vm: FeedViewModel,
    private val post: FeedPost,
) : () -> Unit {
    override fun invoke(): Unit {
        vm.showViewers(post)
    }
}
