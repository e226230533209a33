package com.ralvavik.school.features.feed.data.repository

import com.ralvavik.school.features.feed.domain.model.FeedPost
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Fills in the first image/video path for posts that have media but no `firstMediaUrl` yet,
 * fetching each such post's media in parallel. Posts that already have a URL, have no media,
 * or whose lookup fails are returned unchanged.
 */
internal suspend fun FeedRepository.withMedia(raw: List<FeedPost>): List<FeedPost> = coroutineScope {
    raw.map { feed ->
        async {
            // Skips the media lookup when there is no media or a URL exists.
            if (feed.mediaCount <= 0 || !feed.firstMediaUrl.isNullOrBlank()) return@async feed
            // A failed lookup becomes null, leaving this post unchanged instead of failing the
            // whole batch.
            val path = runCatching {
                api.getPostMedia(feed.id).data
                    ?.sortedBy { it.sortOrder }
                    ?.firstOrNull {
                        it.mediaType.equals("image", ignoreCase = true) ||
                            it.mediaType.equals("video", ignoreCase = true)
                    }
                    ?.filePath
            }.getOrNull()
            if (!path.isNullOrBlank()) feed.copy(firstMediaUrl = path) else feed
        }
    }.awaitAll()
}
