/*
 * Wraps a file as an OkHttp request body that copies it to the network in 8 KiB chunks and reports
 * progress as a fraction of the file length.
 */
package com.ralvavik.school.features.classchat.data.remote

import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.source

/**
 * [RequestBody] that streams [file] and reports write progress (0f..1f) as bytes are sent.
 */
class ProgressRequestBody(
    private val file: File,
    private val mediaType: MediaType?,
    private val onProgress: (Float) -> Unit
) : RequestBody() {

    override fun contentType(): MediaType? = mediaType
    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        // Coercing to at least 1 avoids division by zero for an empty file.
        val total = contentLength().coerceAtLeast(1L)
        file.source().use { source ->
            val buf = Buffer()
            var written = 0L
            var lastReported = -1
            while (true) {
                val read = source.read(buf, BUFFER_SIZE)
                if (read == -1L) break
                sink.write(buf, read)
                written += read
                // Progress fires only when the whole percentage changes; for example, a 10 MB file
                // read in about 1280 chunks reports about 101 times.
                val pct = ((written * 100) / total).toInt()
                if (pct != lastReported) {
                    lastReported = pct
                    onProgress((written.toFloat() / total).coerceIn(0f, 1f))
                }
            }
        }
        // This runs after the loop even for an empty file, so callers always see 1f at the end,
        // possibly twice.
        onProgress(1f)
    }

    companion object {
        private const val BUFFER_SIZE = 8 * 1024L
    }
}
