/*
 * Forwards writes to an okio sink while counting bytes, and calls the body's onProgress only when
 * the whole-number percentage of total changes.
 */
package com.ralvavik.school.features.feed.data.repository

import kotlin.jvm.internal.Ref
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink

internal class CountingSink(
    sink: BufferedSink,
    private val written: Ref.LongRef,
    private val total: Long,
    private val lastPct: Ref.IntRef,
    private val body: FeedRepository.ProgressRequestBody,
) : ForwardingSink(sink) {
    override fun write(source: Buffer, byteCount: Long) {
        super.write(source, byteCount)
        written.element += byteCount
        if (total > 0L) {
            // Integer math: 512 of 2048 bytes gives 25; coerceIn caps any overshoot at 100.
            val pct = ((written.element * 100L) / total).toInt().coerceIn(0, 100)
            if (pct != lastPct.element) {
                lastPct.element = pct
                body.onProgress(pct)
            }
        }
    }
}
