/*
 * A suspend action that asks the feed view model to load media for the captured post, passing its
 * id and media count.
 */
package com.ralvavik.school.features.feed.presentation

import com.ralvavik.school.features.feed.domain.model.FeedPost
import kotlinx.coroutines.CoroutineScope

private class LoadMediaAction(
    private val vm: FeedViewModel,
    private val post: FeedPost,
) {
    suspend fun invoke(scope: CoroutineScope) {
        vm.loadMediaIfNeeded(post.id, post.mediaCount)
    }
}
