/*
 * Forwards upload bytes while counting them and reports whole-percent progress to the request
 * body.
 */
package com.ralvavik.school.features.feed.data.repository

import java.io.IOException

import kotlin.jvm.internal.Ref

import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink

/** Sink qui compte les octets écrits et notifie la progression (%). */
class ProgressCountingSink internal constructor(
    sink: BufferedSink,
    private val written: Ref.LongRef,
    private val total: Long,
    private val lastPct: Ref.IntRef,
    private val body: FeedExtrasRepository.ProgressRequestBody
) : ForwardingSink(sink) {

    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        super.write(source, byteCount)
        written.element += byteCount
        // A total of zero or less skips reporting and avoids dividing by zero.
        if (total > 0) {
            // For example, 250 of 1000 bytes gives 25.
            val pct = ((written.element * 100) / total).toInt().coerceIn(0, 100)
            // Only a changed percentage is reported. The count and last percentage live in the
            // passed refs.
            if (pct != lastPct.element) {
                lastPct.element = pct
                body.onProgress(pct)
            }
        }
    }
}
