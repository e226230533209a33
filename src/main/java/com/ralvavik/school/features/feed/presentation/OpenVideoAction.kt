/*
 * A no-argument callback that passes the captured post's id to the video-opening callback.
 */
package com.ralvavik.school.features.feed.presentation

import com.ralvavik.school.features.feed.domain.model.FeedPost

private class OpenVideoAction(
    private val onOpenVideo: (Int) -> Unit,
    private val post: FeedPost,
) : () -> Unit {
    override fun invoke(): Unit {
        onOpenVideo(post.id)
    }
}
