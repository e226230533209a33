package com.ralvavik.school.core.upload

// Segment pipeline of SegmentedVideoUpload (moved out of SegmentedVideoUpload.kt, out of the build:
// it needs the segment encoder VideoPrep.encodeSegments and ChunkUploader's segment calls).

import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.ralvavik.school.core.media.VideoPrep
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

internal object SegmentedVideoUploadRun {
    // Known sizes plus their average for every segment whose size is not known yet.
    private fun expectedTotal(plan: VideoPrep.SegmentPlan, sizes: ConcurrentHashMap<Int, Long>): Long =
        if (sizes.isEmpty()) 0L
        else sizes.values.sum().let { sum -> sum / sizes.size * maxOf(0, plan.count - sizes.size) + sum }

    private fun reportUpload(
        ab: AtomicBoolean,
        plan: VideoPrep.SegmentPlan,
        sizes: ConcurrentHashMap<Int, Long>,
        view: ConcurrentHashMap.KeySetView<Int, Boolean>,
        sent: ConcurrentHashMap<Int, Long>,
        onProgress: (Float) -> Unit,
        reference: AtomicReference<Float>,
    ) {
        // Until any segment size or server receipt is known, progress comes from the encoder
        // callback instead.
        if (!ab.get()) return
        val count = plan.count
        val raw = sent.values.sum()
        val whole = expectedTotal(plan, sizes)
        // Stays below 1 until the server has joined the segments.
        val f = if (whole <= 0L) {
            (view.size.toFloat() / count.coerceAtLeast(1)).coerceIn(0f, 0.99f)
        } else {
            val avg = sizes.values.sum() / sizes.size
            // Segments already on the server with no local size are counted at the average size.
            val done = view.sumOf { sizes[it] ?: avg }
            ((done + raw).toFloat() / whole).coerceIn(0f, 0.99f)
        }
        val smooth = reference.updateAndGet { f }
        onProgress(smooth.coerceIn(0f, 1f))
    }

    private suspend fun send(
        stop: () -> Unit, start: AtomicLong,
        client: OkHttpClient,
        session: SegmentedVideoUpload.Session, plan: VideoPrep.SegmentPlan,
        sent: ConcurrentHashMap<Int, Long>,
        view: ConcurrentHashMap.KeySetView<Int, Boolean>,
        finished: AtomicLong,
        ab: AtomicBoolean,
        sizes: ConcurrentHashMap<Int, Long>,
        onProgress: (Float) -> Unit,
        reference: AtomicReference<Float>,
        i: Int, file: File,
    ) {
        // Checked before reading the file, so a cancelled job starts no further transfer.
        stop()
        val me = file.length()
        // Only the first segment to start sets this; the caller passes its firstSent here.
        start.compareAndSet(0L, System.currentTimeMillis())
        ChunkUploader.upload(
            client, file, stop,
            session.fileName.substringBeforeLast('.') + "_seg$i.mp4",
            session.category,
            ChunkUploader.Segment(plan.groupId, i, plan.count),
            { sent[i] = me; reportUpload(ab, plan, sizes, view, sent, onProgress, reference) },
        )
        // Removing before adding keeps a segment from being counted both in flight and done.
        sent.remove(i); view.add(i)

        val path = session.input.absolutePath
        val reached = view.size
        VideoPieces._state.update { states ->
            val cur = states[path] ?: return@update states
            states + (path to VideoPieces.State(reached, cur.total, cur.doneAtStart, cur.startedAt))
        }

        // The upload already succeeded, so failing to delete the segment or its ".sha256" file is
        // ignored.
        try { file.delete(); java.io.File(file.path + ".sha256").delete() } catch (_: Throwable) {}
        // The caller passes its start here, so it ends up holding when the latest segment
        // finished.
        finished.set(System.currentTimeMillis())
        reportUpload(ab, plan, sizes, view, sent, onProgress, reference)
        Log.i("SegmentUpload", "segment $i/${plan.count} up (${me / 1_000_000} MB)")
    }

    suspend fun runSegments(
        session: Session,
        stopIfCancelled: () -> Unit,
        okHttp: OkHttpClient,
        context: Context,
        isCancelled: () -> Boolean,
        onProgress: (Float) -> Unit,
        onOutputSize: suspend (Long) -> Unit
    ): ChunkUploader.Result = coroutineScope {

        val plan = session.plan
        // A session that was already joined returns its stored result without uploading again.
        session.done?.let { echo ->
            onProgress(1f)
            VideoPrep.deleteSegments(plan)
            return@coroutineScope echo
        }

        // Unlimited capacity keeps the encoder from waiting on the uploaders.
        val channel = Channel<Pair<Int, File>>(Channel.UNLIMITED)
        val sizes = ConcurrentHashMap<Int, Long>()

        // Only non-empty files count as ready.
        plan.files.forEachIndexed { i, file -> file.length().takeIf { it > 0L }?.let { sizes[i] = it } }

        val view = ConcurrentHashMap.newKeySet<Int>()
        // Segments the server already holds are skipped by the encoder and counted as done.
        view.addAll(session.received)

        val ab = AtomicBoolean(sizes.isNotEmpty() || view.isNotEmpty())
        val sent = ConcurrentHashMap<Int, Long>()
        val toGo = AtomicLong(0)
        val firstSent = AtomicLong(0)
        val start = AtomicLong(System.currentTimeMillis())
        val expectedZips = AtomicLong(0)
        val reference = AtomicReference(0f)

        val path = session.input.absolutePath
        val reached = view.size
        VideoPieces._state.update {
            it + (path to VideoPieces.State(reached, plan.count, reached, SystemClock.uptimeMillis()))
        }

        if (ab.get()) {
            Log.i("SegmentUpload", "resume ${plan.groupId}: ${view.size} of ${plan.count} on the server, ${sizes.size} ready here")
            val total = expectedTotal(plan, sizes)
            if (total > 0) { expectedZips.set(total); onOutputSize(total) }
            reportUpload(ab, plan, sizes, view, sent, onProgress, reference)
        }

        // Encoded segments are handed to the uploaders through the channel.
        val enc = async(Dispatchers.Default) {
            try {
                VideoPrep.encodeSegments(
                    context, session.input, plan, view.toSet(), isCancelled,
                    { p -> if (!ab.get()) onProgress(p) },
                    { i, out ->
                        sizes[i] = out.length()
                        val total = expectedTotal(plan, sizes)
                        // getAndSet reports the estimate only when it changes.
                        if (total > 0 && total != expectedZips.getAndSet(total)) onOutputSize(total)
                        channel.send(i to out)
                        reportUpload(ab, plan, sizes, view, sent, onProgress, reference)
                    },
                )
            } finally {
                // Closing in finally lets the uploader loops end even when encoding fails or is
                // cancelled.
                channel.close()
            }
        }

        // Two uploaders read the same channel, so at most two segments are in flight.
        val uploaders = List(2) {
            launch {
                for ((i, file) in channel) {
                    send(stopIfCancelled, firstSent, okHttp, session, plan, sent, view, start, ab, sizes, onProgress, reference, i, file)
                }
            }
        }

        // Awaiting the encoder first rethrows its failure before waiting on the uploaders.
        val encoded = enc.await()
        uploaders.forEach { it.join() }

        val totalFromFiles = sizes.values.sum()
        // Falls back to the encoder's byte count when no local size is known, for example when
        // every segment was already on the server.
        toGo.set(if (totalFromFiles > 0) totalFromFiles else encoded.outputBytes)
        ab.set(true)
        expectedTotal(plan, sizes).takeIf { it > 0 }?.let { onOutputSize(it) }
        reportUpload(ab, plan, sizes, view, sent, onProgress, reference)

        // Time from the first segment starting to the last one finishing.
        val uploadMs = if (firstSent.get() > 0) start.get() - firstSent.get() else 0L

        var deliver: ChunkUploader.Result? = null
        var attempt = 0
        // At most two join attempts; a second SegmentsMissing is rethrown.
        while (attempt < 2) {
            stopIfCancelled()
            val finishMs = System.currentTimeMillis() - start.get()
            val isCode =
                encoded.encoder.lowercase().let {
                    // These codec names are treated as software encoders.
                    it.startsWith("c2.android.") || it.startsWith("omx.google.") || ".sw." in it }
            try {
                deliver = ChunkUploader.segmentsComplete(
                    JSONObject()
                        .put("prepMs", encoded.prepMs)
                        .put("uploadMs", uploadMs)
                        .put("finishMs", finishMs.coerceAtLeast(0))
                        .put("sourceBytes", plan.sourceBytes)
                        .put("outputBytes", toGo.get())
                        .put("encoder", if (isCode) "sw-avc" else "hw-avc"),
                    session.fileName,
                    session.category,
                    plan.count,
                    okHttp,
                    plan.groupId,
                    stopIfCancelled,
                )
                break
            } catch (e: ChunkUploader.SegmentsMissing) {
                if (attempt == 1) throw e
                Log.w("SegmentUpload", "join: server lacks ${e.missing} - sending them again")
                // Indices outside plan.files give null here and are left out; the check below then
                // throws for them.
                val settle = e.missing.filter { i ->
                    plan.files.getOrNull(i)?.let { it.exists() && it.length() > 0 } == false
                }
                // Re-encode only the segments whose local files are gone.
                if (settle.isNotEmpty())
                    // Every other index is in the skip set, so only the lost segments are encoded
                    // again.
                    VideoPrep.encodeSegments(
                        context, session.input, plan,
                        (0 until plan.count).toSet() - settle.toSet(),
                        isCancelled,
                        {},
                        { _, _ -> },
                    )
                e.missing.forEach { i ->
                    val seg = plan.files.getOrNull(i)
                    if (seg == null || !seg.exists() || seg.length() <= 0L)
                        throw IOException("segment $i is gone locally")
                    // Dropped from the done set so progress does not count it while it is sent
                    // again.
                    view.remove(i)
                    sizes[i] = seg.length()
                    // Missing segments are resent one at a time, not through the channel.
                    send(stopIfCancelled, firstSent, okHttp, session, plan, sent, view, start, ab, sizes, onProgress, reference, i, seg)
                }
            }
            attempt++
        }
        val done = deliver ?: throw IOException("segments could not be joined")

        Log.i("SegmentUpload", "joined ${plan.groupId}: ${plan.count} segments, " +
            "${toGo.get() / 1_000_000} MB, prep ${encoded.prepMs} ms (${encoded.parallel} encoders), " +
            "upload $uploadMs ms")

        VideoPrep.deleteSegments(plan)
        VideoPieces._state.update { it - path }
        onProgress(1f)
        done
    }
}
