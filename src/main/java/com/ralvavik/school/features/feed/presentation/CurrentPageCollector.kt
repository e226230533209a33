/*
 * Reacts to each page index the pager settles on: it resets the video overlay flags, moves the
 * shared player to that index's media item, starts playback and records a view for the post.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

import com.ralvavik.school.features.feed.domain.model.FeedPost

import kotlinx.coroutines.flow.FlowCollector

internal class CurrentPageCollector(
    private val videos: List<FeedPost>,
    private val player: ExoPlayer,
    private val vm: FeedViewModel,
    private val firstFrameRendered: MutableState<Boolean>,
    private val isBuffering: MutableState<Boolean>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Indices outside the list are ignored, leaving the player and both flags untouched.
        val post = videos.getOrNull(value) ?: return
        firstFrameRendered.value = false
        isBuffering.value = true

        if (player.currentMediaItemIndex != value) {
            player.seekToDefaultPosition(value)
        }
        player.playWhenReady = true
        vm.trackView(post.id)
    }
}
