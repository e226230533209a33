/*
 * Uploads the listed parts in parallel: each index gets its own coroutine running sendPart, and
 * all share one three-permit semaphore and the done byte counter. If any part throws,
 * coroutineScope cancels the other parts and rethrows that failure.
 */
package com.ralvavik.school.core.upload

import java.io.File
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import okhttp3.OkHttpClient

/** Streams each part in [parts], up to 3 in flight at once (a semaphore wrapped
 * around the request). */
internal suspend fun sendParts(
    parts: List<Int>,
    stopIfCancelled: () -> Unit,
    chunk: Int,
    total: Int,
    size: Long,
    file: File,
    target: (Int) -> String,
    http: OkHttpClient,
    done: AtomicLong,
    onProgress: (Float) -> Unit,
    directPuts: Boolean,
) {
    coroutineScope {
        // A new gate is made on each call, so the limit of three applies to one call only.
        val gate = Semaphore(3)
        parts.map { index ->
            async {
                sendPart(gate, stopIfCancelled, index, chunk, total, size, file, target, http, done, onProgress, directPuts)
            }
        }.awaitAll()
    }
}
