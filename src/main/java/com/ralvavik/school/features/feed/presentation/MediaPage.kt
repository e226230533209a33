/*
 * Renders one page of a post's media pager as either a video player or an image. The pager passes
 * a page index that selects the entry in list, host.resolveUrl turns stored paths into URLs, and
 * pager.currentPage decides which video is active.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.ralvavik.school.core.media.FallbackAsyncImage
import com.ralvavik.school.core.media.MediaVariants
import com.ralvavik.school.core.media.rememberBlurHashPainter
import com.ralvavik.school.features.feed.data.remote.dto.FeedPostMediaDto
import com.ralvavik.school.features.feed.domain.model.FeedPost

internal class MediaPage(
    val list: List<FeedPostMediaDto>,
    val host: PostDetailHost,
    val pager: PagerState,
    val post: FeedPost,
) : @Composable PagerScope.(page: Int) -> Unit {
    @Composable
    override fun PagerScope.invoke(page: Int) {
            // page must be a valid index into list, or this throws.
            val media = list[page]
            val url = host.resolveUrl(media.filePath)
            // A case-insensitive "video" mediaType or a video path counts, so items with a missing
            // or wrong type still play.
            val isVideo = "video".equals(media.mediaType, ignoreCase = true) ||
                MediaVariants.isVideo(media.filePath)
            if (isVideo) {
                // Null candidates are dropped, so the list is empty when there is neither a
                // thumbnail nor a poster variant.
                val fallbackUrls = listOfNotNull(
                    media.thumbnailUrl?.let { host.resolveUrl(it) },
                    MediaVariants.poster(url),
                )
                DetailVideoPlayer(
                    url = url,
                    fallbackUrls = fallbackUrls,
                    blurHash = media.blurHash,
                    client = host.mediaHttpClient,
                    // Only the currently shown page plays.
                    active = pager.currentPage == page,
                )
            } else {
                // Candidates run from the resolved medium URL to the derived medium variant to the
                // full url, which is never null, so the list is never empty; Fit shows the whole
                // image uncropped.
                FallbackAsyncImage(
                    urls = listOfNotNull(
                        media.mediumUrl?.let { host.resolveUrl(it) },
                        MediaVariants.medium(url),
                        url,
                    ),
                    contentDescription = post.caption,
                    modifier = Modifier.fillMaxSize(),
                    placeholder = rememberBlurHashPainter(media.blurHash),
                    contentScale = ContentScale.Fit,
                )
            }
        }
}
