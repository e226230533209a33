/*
 * Fills in first-media details for feed posts that have no first media URL. Each post's media is
 * fetched concurrently.
 */
package com.ralvavik.school.features.feed.data.repository

import com.ralvavik.school.features.feed.domain.model.FeedPost

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.async

internal class FirstMediaLoader(
    private val posts: List<FeedPost>,
    private val repository: FeedExtrasRepository
) {
    /**
     * Starts one async task per post in the caller's scope. awaitAll returns the results in input
     * order.
     */
    suspend operator fun invoke(scope: CoroutineScope): List<FeedPost> =
        posts.map { post ->
            scope.async {
                // A post with a non-blank first media URL is returned unchanged, with no network
                // call.
                if (!post.firstMediaUrl.isNullOrBlank()) return@async post
                // A failed fetch is treated as an empty media list, so one post's error does not
                // fail the whole batch. The media are sorted by sortOrder.
                val media = runCatching { repository.feedApi.getPostMedia(post.id).data }
                    .getOrNull()?.sortedBy { it.sortOrder } ?: emptyList()
                // Picks the lowest-sortOrder item whose type is image or video, ignoring case;
                // other types are skipped.
                val firstRenderable = media.firstOrNull {
                    it.mediaType.equals("image", ignoreCase = true) ||
                        it.mediaType.equals("video", ignoreCase = true)
                }
                if (firstRenderable == null) {
                    // With nothing renderable, only a zero media count is corrected; for example,
                    // three non-renderable items turn a count of 0 into 3.
                    if (post.mediaCount == 0 && media.isNotEmpty()) post.copy(mediaCount = media.size) else post
                } else {
                    post.copy(
                        mediaCount = if (post.mediaCount == 0) media.size else post.mediaCount,
                        filePath = firstRenderable.filePath,
                        thumbnailUrl = firstRenderable.thumbnailUrl,
                        mediumUrl = firstRenderable.mediumUrl,
                        blurHash = firstRenderable.blurHash,
                        mediaType = firstRenderable.mediaType,
                        width = firstRenderable.width,
                        height = firstRenderable.height
                    )
                }
            }
        }.awaitAll()
}
