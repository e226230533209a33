/*
 * Drains the ready channel, passing each index and file pair to send along with the caller's
 * shared session, plan, maps, atomics and callbacks. The loop suspends while the channel is empty
 * and ends only after it is closed and drained, so the producer must close it for this to return.
 */
package com.ralvavik.school.core.upload

import com.ralvavik.school.core.media.VideoPrep
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import okhttp3.OkHttpClient

// Uploads each prepared segment as soon as it arrives on the ready channel.
suspend fun uploadReady(
    ready: Channel<Pair<Int, File>>,
    stopIfCancelled: () -> Unit,
    firstUploadAt: AtomicLong,
    okHttp: OkHttpClient,
    s: SegmentedVideoUpload.Session,
    plan: VideoPrep.SegmentPlan,
    inFlight: ConcurrentHashMap<Int, Long>,
    up: ConcurrentHashMap.KeySetView<Int, Boolean>,
    scope: CoroutineScope,
    lastSentAt: AtomicLong,
    firstReady: AtomicBoolean,
    sizes: ConcurrentHashMap<Int, Long>,
    onProgress: (Long) -> Unit,
    shownFraction: AtomicReference<Double>,
) {
    // Each pair's Int becomes the index i given to send.
    for ((i, file) in ready) {
        // Every map, atomic and callback is passed through unchanged, so send shares the caller's
        // state for each segment.
        send(
            stopIfCancelled, firstUploadAt, okHttp, s, plan, inFlight, up, scope,
            lastSentAt, firstReady, sizes, onProgress, shownFraction, i, file,
        )
    }
}
