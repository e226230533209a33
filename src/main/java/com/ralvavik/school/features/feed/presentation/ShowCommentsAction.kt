/*
 * A no-argument callback that writes the captured post's id into shared state that holds the post
 * whose comments are shown.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.feed.domain.model.FeedPost

private class ShowCommentsAction(
    private val post: FeedPost,
    private val commentsForPostId: MutableState<Int?>,
) : () -> Unit {
    override fun invoke(): Unit {
        commentsForPostId.value = post.id
    }
}
