/*
 * Installs tap handling on a video page. A single tap toggles play and pause and records whether
 * the user paused. A double tap either seeks by 10 seconds or triggers a like, and each branch
 * sets a state value the page can show as feedback.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.media3.exoplayer.ExoPlayer

internal suspend fun PointerInputScope.detectVideoPageTapGestures(
    player: ExoPlayer,
    onLike: () -> Unit,
    seekFeedback: MutableIntState,
    likeBurst: MutableState<Boolean>,
    userPaused: MutableState<Boolean>,
) {
    detectTapGestures(
        // Left third seeks back, right third seeks forward, middle likes.
        onDoubleTap = { offset ->
            val sectionWidth = size.width / 3f
            when {
                offset.x < sectionWidth -> {
                    // The position is clamped at zero, so a double tap at 4 s seeks to 0 rather
                    // than to -6 s.
                    player.seekTo((player.currentPosition - 10_000L).coerceAtLeast(0L))
                    seekFeedback.value = -1
                }
                offset.x > sectionWidth * 2 -> {
                    // An unknown, negative duration sets no upper limit on the forward seek.
                    val duration = player.duration.let { if (it < 0L) Long.MAX_VALUE else it }
                    // For example, at 55 s of a 60 s clip this seeks to 60 s, not 65 s.
                    player.seekTo((player.currentPosition + 10_000L).coerceAtMost(duration))
                    seekFeedback.value = 1
                }
                else -> {
                    onLike()
                    likeBurst.value = true
                }
            }
        },
        onTap = {
            if (player.isPlaying) {
                player.pause()
                userPaused.value = true
            } else {
                player.play()
                userPaused.value = false
            }
        },
    )
}
