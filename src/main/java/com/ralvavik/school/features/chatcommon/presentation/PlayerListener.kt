/*
 * Handles ExoPlayer events for one video view. It sends PerfReporter.videoStart at most once, on
 * the first frame or on final failure, and copies buffering into loading. On errors it walks
 * through other sources. The error path tries a one-time fallback URL, then the queued URLs in
 * pending, and only then sets failed. perfSent is shared by both handlers, so whichever runs first
 * decides the report.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import com.ralvavik.school.core.perf.PerfReporter

import kotlin.collections.ArrayDeque
import kotlin.jvm.internal.Ref
import kotlin.ranges.coerceAtLeast

private class PlayerListener(
    private val primaryUrl: String?,
    private val perfT0: Long,
    private val perfQuality: (String) -> String,
    private val perfSent: MutableState<Boolean>,
    private val currentSrc: MutableState<String>,
    private val perfSource: MutableState<String>,
    private val loading: MutableState<Boolean>,
    private val progressCb: State<((Float) -> Unit)?>,
    private val fallback: Ref.ObjectRef<String?>,
    private val thisApply: ExoPlayer,
    private val sdUrl: String,
    private val pending: ArrayDeque<String>,
    private val sdBroken: MutableState<Boolean>,
    private val sdMode: MutableState<Boolean>,
    private val failed: MutableState<Boolean>,
) : Player.Listener {
    override fun onRenderedFirstFrame() {
        if (perfSent.value) return
        perfSent.value = true
        // Elapsed time is nanoseconds divided by 1_000_000. For example, 1_250_000_000 ns becomes
        // 1250 ms. The context is learning when primaryUrl is set and chat otherwise, and the
        // final true marks a successful start.
        PerfReporter.videoStart(
            if (primaryUrl != null) "learning" else "chat",
            (System.nanoTime() - perfT0) / 1_000_000, perfQuality(currentSrc.value), perfSource.value, true,
        )
    }
    override fun onPlaybackStateChanged(state: Int) {
        // Any state other than buffering clears loading.
        loading.value = state == Player.STATE_BUFFERING
        // The callback is read at event time, so the latest one receives 1f.
        if (state == Player.STATE_ENDED) progressCb.value?.invoke(1f)
    }

    override fun onPlayerError(error: PlaybackException) {
        // The fallback is cleared before use, so a second error skips it. It restarts from the
        // start, and currentSrc is left unchanged.
        fallback.element?.let { url ->
            fallback.element = null; thisApply.setMediaItem(MediaItem.fromUri(url)); thisApply.prepare()
            thisApply.playWhenReady = true; return
        }
        // A failure on the SD source marks it broken and leaves SD mode.
        if (currentSrc.value == sdUrl) { sdBroken.value = true; sdMode.value = false }
        pending.removeFirstOrNull()?.let { next ->
            val resumeAt = thisApply.currentPosition.coerceAtLeast(0L)
            // Updating currentSrc keeps the sdUrl check and the quality report in step with the
            // new source.
            currentSrc.value = next; thisApply.setMediaItem(MediaItem.fromUri(next), resumeAt)
            thisApply.prepare(); thisApply.playWhenReady = true; return
        }
        // Only reached once the fallback and the queue are both used up.
        failed.value = true; loading.value = false
        // A failure report is sent only if no first frame was reported, with false marking the
        // failure.
        if (!perfSent.value) {
            perfSent.value = true
            PerfReporter.videoStart(
                if (primaryUrl != null) "learning" else "chat",
                (System.nanoTime() - perfT0) / 1_000_000, perfQuality(currentSrc.value), perfSource.value, false,
            )
        }
    }
}
