package com.ralvavik.school.core.upload

import android.content.Context
import com.ralvavik.school.core.media.VideoPrep
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.abs
import kotlinx.coroutines.channels.Channel

/** Encodes the segments of [plan]. Each finished segment's exact size is recorded
 *  in [sizes]; when the expected output total moved by more than a twentieth of
 *  itself it is passed to [onOutputSize]. Upload progress is reported and each
 *  segment not already in the session's received set is sent to [ready], which
 *  is closed once encoding ends. */
private class SegmentEncoder(
    private val context: Context,
    private val session: SegmentedVideoUpload.Session,
    private val plan: VideoPrep.SegmentPlan,
    private val isCancelled: () -> Boolean,
    private val ready: Channel<Pair<Int, File>>,
    private val firstReady: AtomicBoolean,
    private val onProgress: (Float) -> Unit,
    private val sizes: ConcurrentHashMap<Int, Long>,
    private val shownTotal: AtomicLong,
    private val onOutputSize: suspend (Long) -> Unit,
    private val up: ConcurrentHashMap.KeySetView<Int, Boolean>,
    private val inFlight: ConcurrentHashMap<Int, Long>,
    private val shownFraction: AtomicReference<Float>,
) {
    suspend fun run(): VideoPrep.SegmentStats {
        try {
            return VideoPrep.encodeSegments(
                context, session.input, plan, session.received, isCancelled,
                // Encoding progress is shown until the first segment is ready.
                { fraction -> if (!firstReady.get()) onProgress(fraction) },
            ) { index, file ->
                sizes[index] = file.length()
                // From here on the encoding progress callback stays silent and upload progress
                // takes over.
                firstReady.set(true)
                val total = expectedTotal(plan, sizes)
                // A total of zero or less is not reported.
                if (total > 0L) {
                    val shown = shownTotal.get()
                    // With total 2,000,000 and shown 1,950,000, the 50,000 gap is under 100,000,
                    // so nothing is reported; a shown value of 0 is always passed.
                    if (abs(total - shown) > total / 20) {
                        shownTotal.set(total)
                        onOutputSize(total)
                    }
                }
                reportUpload(
                    firstReady, plan, sizes, up, inFlight, onProgress, shownFraction,
                )
                // Received segments still count towards sizes and progress but are not sent again.
                if (index !in session.received) ready.send(index to file)
            }
        } finally {
            // Closing in finally lets the consumer of [ready] finish even when encoding fails or
            // is cancelled.
            ready.close()
        }
    }
}
