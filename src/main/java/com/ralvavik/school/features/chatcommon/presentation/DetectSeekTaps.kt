/*
 * Handles taps on the player area. A double tap calls seekBy with 10,000 ms, negative when it
 * lands left of the horizontal midpoint. A single tap hides the controls if they are shown, and
 * otherwise passes controls and hideAt to poke.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.media3.exoplayer.ExoPlayer

private suspend fun PointerInputScope.detectSeekTaps(
    player: ExoPlayer,
    duration: MutableLongState,
    jump: MutableState<String>,
    controls: MutableState<Boolean>,
    hideAt: MutableLongState,
) {
    // For example, a width of 1080 gives a midpoint of 540, so a double tap at x=300 seeks back.
    detectTapGestures(
        // Double tap on the left half seeks back, on the right half seeks forward.
        onDoubleTap = { offset ->
            if (offset.x < size.width / 2) seekBy(player, duration, jump, controls, hideAt, -10_000L)
            else seekBy(player, duration, jump, controls, hideAt, 10_000L)
        },
        onTap = {
            if (controls.value) controls.value = false else poke(controls, hideAt)
        },
    )
}
