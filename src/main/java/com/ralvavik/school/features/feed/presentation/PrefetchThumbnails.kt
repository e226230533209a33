/*
 * Warms Coil's image cache around a feed position: for each received index it takes up to six
 * posts, starting two before it, and enqueues a background image request for each one whose URL
 * resolves to a non-blank value.
 */
package com.ralvavik.school.features.feed.presentation

import android.content.Context

import androidx.compose.runtime.State

import coil.Coil
import coil.request.ImageRequest

import com.ralvavik.school.core.media.MediaVariants

import kotlinx.coroutines.flow.FlowCollector

/** Préchauffe les miniatures des posts voisins de l'index reçu (deux avant, six au total). */
internal class PrefetchThumbnails(
    private val context: Context,
    private val uiState: State<FeedUiState>,
    private val vm: FeedViewModel,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val loader = Coil.imageLoader(context)
        // The start is clamped at 0, so index 1 covers posts 0–5 and index 10 covers 8–13; near
        // the end of the list, take simply yields fewer posts.
        uiState.value.posts.drop((value - 2).coerceAtLeast(0)).take(6).forEach { fp ->
            val source = if (fp.isVideo) fp.firstMediaThumb ?: MediaVariants.poster(fp.firstMediaUrl)
            else fp.firstMediaMedium ?: MediaVariants.medium(fp.firstMediaUrl) ?: fp.firstMediaUrl
            val url = vm.resolveUrl(source)
            if (url.isNotBlank()) loader.enqueue(ImageRequest.Builder(context).data(url).build())
        }
    }
}
