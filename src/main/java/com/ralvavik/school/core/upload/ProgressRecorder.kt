/*
 * Turns one segment's upload fraction into bytes in the shared inFlight map, then asks
 * reportUpload to recompute overall progress from that map and the other shared state.
 */
package com.ralvavik.school.core.upload

import com.ralvavik.school.core.media.VideoPrep
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/** Records segment [index]'s upload fraction as bytes sent out of [total] and
 *  reports the overall upload progress. */
private class ProgressRecorder(
    private val inFlight: ConcurrentHashMap<Int, Long>,
    private val index: Int,
    private val total: Long,
    private val firstReady: AtomicBoolean,
    private val plan: VideoPrep.SegmentPlan,
    private val sizes: ConcurrentHashMap<Int, Long>,
    private val up: ConcurrentHashMap.KeySetView<Int, Boolean>,
    private val onProgress: (Float) -> Unit,
    private val shownFraction: AtomicReference<Float>,
) : (Float) -> Unit {
    override fun invoke(fraction: Float) {
        // Overwrites this segment's previous entry; for example, 0.5 of a 2000-byte total stores
        // 1000, and toLong truncates any remainder.
        inFlight[index] = (fraction * total).toLong()
        // Runs after the write so the report includes this segment's latest byte count.
        reportUpload(
            firstReady, plan, sizes, up, inFlight, onProgress, shownFraction
        )
    }
}
