package com.ralvavik.school.core.media

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.util.Log
import java.io.File
import java.nio.ByteBuffer
import kotlin.io.nameWithoutExtension

/**
 * Cuts a voice-note down to the kept range between startMs and endMs. Pure platform
 * [MediaExtractor]/[MediaMuxer]: **stream-copies the audio samples** between the two
 * points (no re-encode), so it's fast and lossless. The muxer writes an MPEG-4 `.m4a`.
 *
 * It copies whole samples within the range, so the cut lands on sample boundaries.
 * On any failure, or when no usable trim was made, it returns the original file.
 */
object VoiceTrimmer {

    private const val TAG = "VoiceTrimmer"

    /**
     * Copies the range between [startMs] and [endMs] of [src] into a new `.m4a` and
     * returns it. Returns [src] unchanged if no meaningful trim was produced
     * (whole/too-short range, no audio track, any error).
     */
    fun trim(src: File, startMs: Int, endMs: Int): File {
        if (!src.exists() || src.length() == 0L) return src
        val s = startMs.coerceAtLeast(0)
        // The kept range must be longer than 200 ms; for example, startMs 1000 with endMs 1200
        // returns src.
        if (endMs <= s + 200) return src // too short to keep meaningfully

        // Any earlier "_trim.m4a" beside the source gets overwritten.
        val dst = File(src.parentFile ?: src.absoluteFile.parentFile, "${src.nameWithoutExtension}_trim.m4a")
        // Converts ms to µs as Long so large values can't overflow Int; for example, 1500 ms
        // becomes 1_500_000 µs.
        return runCatching { copyRange(src, dst, s * 1_000L, endMs * 1_000L) }
            .onFailure { Log.w(TAG, "trim failed: ${it.message}") }
            .getOrDefault(false)
            .let { ok -> if (ok && dst.exists() && dst.length() > 0) dst else { dst.runCatching { delete() }; src } }
    }

    /** @return true if a non-empty range was written to [dst]. */
    private fun copyRange(src: File, dst: File, startUs: Long, endUs: Long): Boolean {
        val extractor = MediaExtractor()
        var muxer: MediaMuxer? = null
        try {
            extractor.setDataSource(src.absolutePath)
            var audioTrack = -1
            var format: MediaFormat? = null
            for (i in 0 until extractor.trackCount) {
                val fmt = extractor.getTrackFormat(i)
                if ((fmt.getString(MediaFormat.KEY_MIME) ?: "").startsWith("audio/")) {
                    audioTrack = i
                    format = fmt
                    break
                }
            }
            if (audioTrack < 0 || format == null) return false

            // If the range covers the whole clip there's nothing to cut — skip work.
            val duration = runCatching { format.getLong(MediaFormat.KEY_DURATION) }.getOrDefault(Long.MAX_VALUE)
            if (startUs <= 0L && endUs >= duration) return false

            extractor.selectTrack(audioTrack)
            // Lands on the sync sample at or before startUs, so the first few samples may fall
            // before the range and are skipped by the check further down.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)

            if (dst.exists()) dst.delete()
            muxer = MediaMuxer(dst.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            val outIndex = muxer.addTrack(format)
            muxer.start()

            val maxInput = runCatching { format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) }.getOrDefault(0)
            // The buffer must fit the largest sample; 256 KiB is used when the format gives no
            // size.
            val buffer = ByteBuffer.allocate(if (maxInput > 0) maxInput else 256 * 1024)
            val info = MediaCodec.BufferInfo()
            var written = 0
            var baseUs = -1L

            while (true) {
                info.offset = 0
                val size = extractor.readSampleData(buffer, 0)
                info.size = size
                if (size < 0) break
                val sampleUs = extractor.sampleTime
                // A sample stamped exactly at endUs is still kept.
                if (sampleUs > endUs) break
                if (sampleUs >= startUs) {
                    // Rebase timestamps so the output starts at zero.
                    if (baseUs < 0L) baseUs = sampleUs
                    info.presentationTimeUs = sampleUs - baseUs
                    info.flags = extractor.sampleFlags
                    muxer.writeSampleData(outIndex, buffer, info)
                    written++
                }
                if (!extractor.advance()) break
            }
            return written > 0
        } finally {
            // Each call is wrapped separately, so a throwing stop() still lets both releases run.
            runCatching { muxer?.stop() }
            runCatching { muxer?.release() }
            runCatching { extractor.release() }
        }
    }
}
