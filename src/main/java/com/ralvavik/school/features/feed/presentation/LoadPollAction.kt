/*
 * A suspend action that asks the feed view model to load the captured post's poll, doing nothing
 * when the post has no poll.
 */
package com.ralvavik.school.features.feed.presentation

import com.ralvavik.school.features.feed.domain.model.FeedPost
import kotlinx.coroutines.CoroutineScope

private class LoadPollAction(
    private val post: FeedPost,
    private val vm: FeedViewModel,
) {
    suspend fun invoke(scope: CoroutineScope) {
        if (post.hasPoll) vm.loadPollIfNeeded(post.id)
    }
}
