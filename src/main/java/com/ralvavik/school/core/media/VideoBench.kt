package com.ralvavik.school.core.media

import android.content.Context
import android.graphics.ImageFormat
import android.media.ImageReader
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.util.Log
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * On-device benchmark for the preprocessor. It exports the first part of a clip in several
 * variants and logs how long each one takes:
 *
 *  - full (as sent)   -> what a full export costs per clip
 *  - video only       -> the video path alone
 *  - audio only       -> the audio path alone
 *
 * plus ablations:
 *  - video, no scale (no output height)
 *  - video, default decoder
 *  - video, normal encoder
 *  - video, no fps drop (only when the source fps is unknown or above 31)
 *
 * and finally two decode-only passes (default and flat-out decoder settings).
 *
 * Triggered by a sentinel file or a system property, see [requested].
 */
object VideoBench {
    private const val BENCH_MS = 20_000L

    /** Latches the system-property trigger so it fires only once per process. */
    @Volatile private var ranForProp = false

    data class Run(
        val ms: Long,
        val ok: Boolean,
        val outBytes: Long,
        val videoEnc: String?,
        val audioEnc: String?,
    )

    suspend fun run(context: Context, source: File, durationMs: Long?, sourceFps: Float?, height: Int, bitrate: Int) {
        /**
         * The window is the clip length capped at 20 s. An 8_500 ms clip uses 8_500, and an
         * unknown duration uses 20_000.
         */
        val ms = minOf(BENCH_MS, durationMs ?: BENCH_MS)
        val seconds = ms / 1000.0
        fun log(label: String, r: Run) {
            // Shows how many times faster than playback the run was. A 20 s window exported in
            // 5_000 ms logs 4.0x; a zero duration logs 0.0.
            val realtime = if (r.ms > 0) seconds * 1000 / r.ms else 0.0
            Log.i(
                "VideoBench",
                "%-22s %6d ms = %4.1fx realtime  %s  enc=%s audio=%s out=%.1f MB".format(
                    Locale.US,
                    label, r.ms, realtime, if (r.ok) "ok" else "FAILED",
                    r.videoEnc ?: "-", r.audioEnc ?: "passthrough/none", r.outBytes / 1_000_000.0,
                ),
            )
        }
        Log.i(
            "VideoBench",
            "start: ${source.length() / 1_000_000} MB, first ${seconds.toInt()} s, out height $height, " +
                "${bitrate / 1000} kbps, source fps ${sourceFps ?: "?"}",
        )
        // Unknown or high source frame rates get the fps cap.
        val capFps = sourceFps == null || sourceFps > 31f

        // attribution trio — the headline numbers
        log("full (as sent)", export(context, source, ms, height, bitrate,
            videoOnly = false, audioOnly = false, fastDecoder = true, fastEncoder = true, fpsCap = capFps))
        log("video only", export(context, source, ms, height, bitrate,
            videoOnly = true, audioOnly = false, fastDecoder = true, fastEncoder = true, fpsCap = capFps))
        log("audio only", export(context, source, ms, height, bitrate,
            videoOnly = false, audioOnly = true, fastDecoder = true, fastEncoder = true, fpsCap = capFps))
        // ablations
        log("video, no scale", export(context, source, ms, null, bitrate,
            videoOnly = true, audioOnly = false, fastDecoder = true, fastEncoder = true, fpsCap = capFps))
        log("video, default decoder", export(context, source, ms, height, bitrate,
            videoOnly = true, audioOnly = false, fastDecoder = false, fastEncoder = true, fpsCap = capFps))
        log("video, normal encoder", export(context, source, ms, height, bitrate,
            videoOnly = true, audioOnly = false, fastDecoder = true, fastEncoder = false, fpsCap = capFps))
        /**
         * Without the cap this run would repeat "video only", so it is skipped then.
         */
        if (capFps) log("video, no fps drop", export(context, source, ms, height, bitrate,
            videoOnly = true, audioOnly = false, fastDecoder = true, fastEncoder = true, fpsCap = false))

        /**
         * The decode-only loops block their thread, so they run on the IO dispatcher.
         */
        withContext(Dispatchers.IO) {
            decodeOnly(source, ms, flatOut = false, seconds = seconds)
            decodeOnly(source, ms, flatOut = true, seconds = seconds)
        }
        Log.i("VideoBench", "done")
    }

    suspend fun export(
        context: Context, source: File, ms: Long, height: Int?, bitrate: Int,
        videoOnly: Boolean, audioOnly: Boolean, fastDecoder: Boolean, fastEncoder: Boolean, fpsCap: Boolean,
    ): Run = withContext(Dispatchers.Main) {
        runExport(context, source, ms, height, bitrate, videoOnly, audioOnly, fastDecoder, fastEncoder, fpsCap)
    }

    /**
     * Decodes the first [ms] of the video track into an [ImageReader] surface and logs the
     * decode speed. With [flatOut] the decoder is asked for its maximum operating rate.
     */
    private fun decodeOnly(source: File, ms: Long, flatOut: Boolean, seconds: Double) {
        val extractor = MediaExtractor()
        val thread = HandlerThread("vbench").apply { start() }
        var codec: MediaCodec? = null
        var reader: ImageReader? = null
        try {
            extractor.setDataSource(source.absolutePath)
            // With no video track this returns early, and the finally block still releases the
            // extractor and the thread.
            val track = (0 until extractor.trackCount).firstOrNull {
                (extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME) ?: "").startsWith("video/")
            } ?: return
            extractor.selectTrack(track)
            val format = extractor.getTrackFormat(track)
            val mime = format.getString(MediaFormat.KEY_MIME)!!
            val width = format.getInteger(MediaFormat.KEY_WIDTH)
            val height = format.getInteger(MediaFormat.KEY_HEIGHT)
            if (flatOut) {
                // Short.MAX_VALUE (32767) is used as an operating rate the codec cannot reach, and
                // priority 0 asks for realtime scheduling, so the decoder runs as fast as it can.
                format.setInteger(MediaFormat.KEY_OPERATING_RATE, Short.MAX_VALUE.toInt())
                format.setInteger(MediaFormat.KEY_PRIORITY, 0)
            }
            // Four buffers give the decoder slack while the listener thread drains them.
            val imageReader = ImageReader.newInstance(width, height, ImageFormat.PRIVATE, 4)
            reader = imageReader
            // Drain rendered frames so the decoder never blocks on the surface.
            imageReader.setOnImageAvailableListener({ it.acquireLatestImage()?.close() }, Handler(thread.looper))
            val decoder = MediaCodec.createDecoderByType(mime)
            codec = decoder
            decoder.configure(format, imageReader.surface, null, 0)
            decoder.start()
            val info = MediaCodec.BufferInfo()
            val start = SystemClock.elapsedRealtime()
            var inputDone = false
            var frames = 0
            while (true) {
                if (!inputDone) {
                    // Timeouts are in microseconds, so each wait is 5 ms and the loop alternates
                    // between feeding input and draining output.
                    val inIndex = decoder.dequeueInputBuffer(5_000L)
                    if (inIndex >= 0) {
                        val buffer = decoder.getInputBuffer(inIndex)!!
                        val size = extractor.readSampleData(buffer, 0)
                        // sampleTime is in microseconds, hence ms * 1000. The first sample past
                        // the cutoff, or a size of -1 at the end of the file, is not queued; an
                        // empty end-of-stream buffer goes in its place, so the output side can
                        // finish.
                        if (size >= 0 && extractor.sampleTime <= ms * 1000) {
                            decoder.queueInputBuffer(inIndex, 0, size, extractor.sampleTime, 0)
                            extractor.advance()
                        } else {
                            decoder.queueInputBuffer(inIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        }
                    }
                }
                val outIndex = decoder.dequeueOutputBuffer(info, 5_000L)
                if (outIndex >= 0) {
                    // Rendering with true sends the frame to the ImageReader surface, so the
                    // timing includes the render step, not just decoding.
                    decoder.releaseOutputBuffer(outIndex, true)
                    frames++
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
                }
                // Give up after two minutes.
                if (SystemClock.elapsedRealtime() - start > 120_000L) break
            }
            val elapsed = SystemClock.elapsedRealtime() - start
            Log.i(
                "VideoBench",
                "%-22s %6d ms = %4.1fx realtime  %d frames (%.0f fps)  decoder=%s %dx%d".format(
                    Locale.US,
                    if (flatOut) "decode only, flat out" else "decode only, default",
                    elapsed,
                    if (elapsed > 0) 1000 * seconds / elapsed else 0.0,
                    frames,
                    if (elapsed > 0) frames * 1000.0 / elapsed else 0.0,
                    decoder.name, width, height,
                ),
            )
        } catch (e: Exception) {
            Log.w("VideoBench", "decode-only (${if (flatOut) "flat out" else "default"}) failed: ${e.message}")
        } finally {
            // The codec is stopped and released before the reader is closed, because the codec
            // renders into the reader's surface. Each step is guarded so a failed stop still lets
            // the rest of the cleanup run.
            codec?.let { runCatching { it.stop() } }
            codec?.let { runCatching { it.release() } }
            reader?.let { runCatching { it.close() } }
            thread.quitSafely()
            extractor.release()
        }
    }

    /**
     * Reachable two ways:
     *  - sentinel file `videoprep_bench` in the app's external files dir — reruns every time
     *    the file is there;
     *  - system property (`setprop debug.ralvavik.videobench 1`) — fires once per process.
     *
     * Returns whether to run. The sentinel is consumed; the property is latched in [ranForProp].
     */
    fun requested(context: Context): Boolean {
        runCatching { File(context.getExternalFilesDir(null), "videoprep_bench") }
            .getOrNull()
            ?.takeIf { it.exists() }
            ?.let {
                // A failed delete is ignored, so the sentinel stays and the next call runs again.
                runCatching { it.delete() }
                return true
            }
        // SystemProperties is reached by reflection. Any failure yields null, which means no run.
        val prop = runCatching {
            val cls = Class.forName("android.os.SystemProperties")
            cls.getMethod("get", String::class.java).invoke(null, "debug.ralvavik.videobench") as? String
        }.getOrNull()
        // A value other than "1" never triggers a run, and once the latch is set the property is
        // ignored for the rest of the process.
        if (prop == "1" && !ranForProp) {
            ranForProp = true
            return true
        }
        return false
    }
}
