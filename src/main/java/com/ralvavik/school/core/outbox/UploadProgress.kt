package com.ralvavik.school.core.outbox

import android.os.SystemClock
import com.ralvavik.school.core.media.VideoPrep
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** Live upload progress per outbox id, held in memory only. Alongside each value it also derives a
 *  smoothed upload rate from the progress delta. Cleared per id by [clear]. */
object UploadProgress {
    private val _progress = MutableStateFlow<Map<Int, Float>>(emptyMap())
    val progress: StateFlow<Map<Int, Float>> = _progress.asStateFlow()

    /** Smoothed upload rate (upload fraction per second) per outbox id. Present only once a positive
     *  rate has been measured. */
    private val _rates = MutableStateFlow<Map<Int, Float>>(emptyMap())
    val rates: StateFlow<Map<Int, Float>> = _rates.asStateFlow()

    /**
     * -1 in shownF or lastF means no upload fraction recorded yet.
     */
    private class Track { var shownAt = 0L; var shownF = -1f; var lastF = -1f; var rate = 0f }
    private val tracks = ConcurrentHashMap<Int, Track>()
    private val movedAt = ConcurrentHashMap<Int, Long>()

    /** Wraps [onProgress] so it only receives values while [id] has no published progress yet or its
     *  published value is still a prepare value. */
    fun preparingOnly(id: Int, onProgress: (Float) -> Unit): (Float) -> Unit = { f ->
        val current = _progress.value[id]
        if (current == null || VideoPrep.isPreparing(current)) onProgress(f)
    }

    /** Wraps [onProgress] so each value is also published for [id] before being passed on. Publishes
     *  at most every 250 ms, but always for prepare values and near completion. A backwards step is
     *  published too; its negative rate sample is clamped to 0. */
    fun tracked(id: Int, onProgress: (Float) -> Unit): (Float) -> Unit = { f ->
        val now = SystemClock.uptimeMillis()
        val tr = tracks.getOrPut(id) { Track() }
        val b: Float? = if (VideoPrep.isPreparing(f)) null else VideoPrep.uploadFraction(f)
        synchronized(tr) {
            // A prepare value or a changed upload fraction counts as movement.
            if (b == null || b != tr.lastF) movedAt[id] = now
            if (b != null) tr.lastF = b
            // rate = smoothed throughput. shown = the last published fraction and its time: both advance
            // ONLY on a publish, so every rate sample spans at least one full ~250ms window.
            if (now - tr.shownAt >= 250L || b == null || b >= 0.99f) {
                // A sample needs an earlier upload publish and elapsed time; now > shownAt avoids
                // dividing by zero.
                if (b != null && tr.shownF >= 0f && now > tr.shownAt) {
                    // Example: shownF 0.30 and b 0.40 over 250 ms give 0.1 * 1000 / 250 = 0.4 per
                    // second.
                    val inst = ((b - tr.shownF) * 1000f / (now - tr.shownAt)).coerceAtLeast(0f)
                    // The first positive sample is taken as is, later ones blend 3:1. A rate of
                    // 0.4 and a sample of 0.2 give 0.35.
                    tr.rate = if (tr.rate <= 0f) inst else tr.rate * 0.75f + inst * 0.25f
                }
                // A prepare publish resets shownF to -1, so the first upload value afterwards
                // starts a fresh sample.
                tr.shownAt = now; tr.shownF = b ?: -1f
                _progress.update { it + (id to f) }
                if (b != null && tr.rate > 0f) _rates.update { it + (id to tr.rate) }
            }
        }
        onProgress(f)
    }

    /** The progress callback of one send: published for [id], then passed to [onProgress]. */
    fun reporter(id: Int, onProgress: (Float) -> Unit): (Float) -> Unit = tracked(id, onProgress)

    /** Prepare progress of a segment job, forwarded only while [id] has no upload value yet. */
    fun segmentReporter(id: Int, report: (Float) -> Unit): (Float) -> Unit = preparingOnly(id, report)

    /**
     * Drops the published value, rate and tracking state, so a reused id starts without an old
     * rate.
     */
    fun clear(id: Int) { _progress.update { it - id }; _rates.update { it - id }; tracks.remove(id); movedAt.remove(id) }
}
