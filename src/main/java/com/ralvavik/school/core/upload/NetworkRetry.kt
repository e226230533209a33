/*
 * Sends a video to the server either as 30-second segments or as one file, and keeps an ongoing
 * progress notification for the videos being sent. `open` tries to build a segment plan and start
 * a segmented session, returning null whenever single-file upload should be used instead. `run`
 * drives that session through `runSegments`. When segmenting fails it falls back to a single
 * prepared file, then the unchanged original up to 1 GB, and otherwise raises an out-of-space
 * rejection. `untilAnswered` is a retry loop for network calls that separates a down network from
 * an unreachable host.
 */
package com.ralvavik.school.core.upload

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.avraz.ralvavik_school.R
import com.ralvavik.school.core.media.PhoneSpace
import com.ralvavik.school.core.media.SourceRef
import com.ralvavik.school.core.media.VideoBudget
import com.ralvavik.school.core.media.VideoPrep
import com.ralvavik.school.localization.TrGlobal
import com.ralvavik.school.localization.trText
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import okhttp3.OkHttpClient
import java.io.File
import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

/**
 * Segmented video upload with its single-file fallbacks,
 * retries on network errors and the upload notification.
 */
object NetworkRetry {
    @JvmField
    @Volatile
    var started = false

    /**
     * With no translator set, the default text is returned as it is, without applying `args`.
     */
    private fun tr(key: String, default: String, vararg args: Any?): String =
        TrGlobal.translator?.let { trText(it, key, default, *args) } ?: default

    /**
     * Posts or updates the ongoing notification for the videos being sent.
     */
    internal fun post(context: Context, states: List<VideoPieces.State>) {
        val manager = context.getSystemService(NotificationManager::class.java)
        // The channel is created only on API 26 and later, and only once; later calls find it and
        // skip creation.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel("uploads") == null) {
            val channel = NotificationChannel(
                "uploads", tr("cr938.notif_channel", "Sending videos"),
                NotificationManager.IMPORTANCE_LOW,
            )
            channel.setShowBadge(false)
            manager.createNotificationChannel(channel)
        }
        val done = states.sumOf { it.done }
        // Coercing to at least 1 keeps the progress maximum positive for an empty list or all-zero
        // totals, which shows as 0 of 1.
        val total = states.sumOf { it.total }.coerceAtLeast(1)
        val title = if (states.size == 1) {
            tr("cr938.notif_title", "Sending video")
        } else {
            tr("cr938.notif_title_n", "Sending %s videos", states.size)
        }
        val text = if (states.size == 1) {
            val state = states[0]
            val left = VideoPieces.leftSeconds(states[0], SystemClock.uptimeMillis())
            // Shows the piece being sent rather than the pieces finished, capped at the total:
            // done 3 of 10 gives "Piece 4 / 10", and done 10 of 10 stays "Piece 10 / 10".
            val shown = minOf(state.done + 1, state.total)
            val piece = tr("cr938.piece", "Piece %1\$s / %2\$s", shown, state.total)
            if (left != null) {
                piece + " \u00b7 " + tr("cr938.about_left", "about %s left", VideoBudget.leftText(left))
            } else {
                piece
            }
        } else {
            // With several videos the counts are summed over all of them and no time estimate is
            // shown.
            tr("cr938.piece", "Piece %1\$s / %2\$s", done, total)
        }
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        // If the package has no launch intent, `pending` stays null and the notification has no
        // tap action.
        val pending = launch?.let {
            PendingIntent.getActivity(
                context, 9380, it,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
        }
        val builder = NotificationCompat.Builder(context, "uploads")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(text)
            .setProgress(total, done, false)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setSilent(true)
            .setCategory(NotificationCompat.CATEGORY_PROGRESS)
        if (pending != null) builder.setContentIntent(pending)
        // Posting under the same id replaces the earlier notification, so repeated calls update
        // one entry in place.
        NotificationManagerCompat.from(context).notify(9380, builder.build())
    }

    /**
     * Opens a segmented upload, or null, that means
     * "use single-file upload". Remembers whether the
     * server supports segmented uploads.
     */
    suspend fun open(
        ctx: Context, client: OkHttpClient, input: File,
        fileName: String, category: String,
        media: Pair<String, String>,
        onSending: () -> Unit,
        onSent: () -> Unit,
        progress: (Long) -> Unit,
    ): SegmentedVideoUpload.Session? {
        // Any failure to plan, except cancellation, turns into null and so into single-file
        // upload.
        val plan = try {
            VideoPrep.segmentPlan(ctx, input)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        } ?: return null
        if (SourceRef.isRef(input)) {
            // Bits per second times milliseconds divided by 8000 gives bytes. For example, an
            // `outBitrate` of 2,000,000 gives 2,128,000 × 30,000 / 8000 = 7,980,000 bytes per
            // segment.
            val partSize = (plan.outBitrate + 128_000L) * 30_000L / 8000L
            val plenty = PhoneSpace.free(ctx) >=
                // A 30 s segment at the output bitrate plus audio,
                // twice, and a 300 MB reserve
                partSize * 2 + 300L * 1024 * 1024
            if (!plenty) {
                Log.w(
                    "SegmentUpload",
                    "low storage: no room for segments - the original goes",
                )
                return null
            }
            SourceRef.report(
                "low-space-segments", input, "segments=${plan.count}",
            )
        }
        // "clip.mov" becomes "clip.mp4", "clip" stays "clip" plus ".mp4", and ".mov" leaves a
        // blank name that becomes "video.mp4".
        val name = fileName.substringBeforeLast('.', fileName)
            .ifBlank { "video" } + ".mp4"
        val init = try {
            // `coroutineScope` makes a failure in any child of `segmentsInit` surface here as an
            // exception, so the catches below see it.
            coroutineScope {
                segmentsInit(
                    plan, onSent, client, name, category,
                    media, onSending, progress,
                )
            }
        } catch (ce: CancellationException) {
            // Cancellation is rethrown before the broader catches so that it is never treated as a
            // failed init.
            throw ce
        } catch (e: IOException) {
            // No answer is no proof that the server lacks segmented
            // uploads: the file stays queued and the outbox tries
            // again with segments.
            Log.w(
                "SegmentUpload",
                "segments/init: no answer (${e.message}) - stays queued, the outbox tries again with segments",
            )
            // This catch must stay ahead of the general `Exception` catch, or network errors would
            // silently switch the file to single-file upload.
            throw e
        } catch (e: Exception) {
            Log.w(
                "SegmentUpload",
                "segments/init failed (${e.message}) - single-file upload",
            )
            return null
        }
        val segPrefs = ctx.applicationContext.getSharedPreferences(
            "video_send_speed", Context.MODE_PRIVATE,
        )
        // Reached only when init produced an answer: a null answer records that the server lacks
        // segments, and a non-null answer records that it has them.
        segPrefs.edit().putBoolean("segments_ok", init != null).apply()
        if (init == null) {
            Log.i(
                "SegmentUpload",
                "server has no segmented upload - single-file upload",
            )
            return null
        }
        Log.i(
            "SegmentUpload",
            "open ${plan.groupId}: ${plan.count} segments, ${init.received.size} already on the server" +
                if (init.done != null) ", already stored" else "",
        )
        // The session carries the pieces the server reports as received and its `done` value, so
        // `run` starts from that server state.
        return SegmentedVideoUpload.Session(
            plan, input, name, category, init.received, init.done,
        )
    }

    /**
     * Runs a session to the end. If the segments fail,
     * the video is sent as one file or as the original.
     */
    suspend fun run(
        ctx: Context, client: OkHttpClient,
        session: SegmentedVideoUpload.Session,
        progress: (Long) -> Unit,
        onSending: () -> Unit,
        onSent: () -> Unit,
        onOversized: suspend (Long) -> Unit,
    ): ChunkUploader.Result {
        try {
            return coroutineScope {
                runSegments(
                    session, onSending, client, ctx,
                    onSent, progress, onOversized,
                )
            }
        } catch (e: Exception) {
            // The file no longer shows piece progress
            val absolutePath = session.input.absolutePath
            // The progress entry is removed for every exception, including those rethrown on the
            // next line.
            VideoPieces._state.update { it - absolutePath }
            // Only these two failure types lead to a fallback; any other error, cancellation
            // included, goes to the caller.
            if (e !is ChunkUploader.SegmentsFallback && e !is VideoPrep.SegmentFailed) throw e
            val input = session.input; val plan = session.plan
            val groupId = plan.groupId
            val noRoom = e is VideoPrep.SegmentFailed && e.noRoom
            // A local copy with enough space can be re-encoded into a single file; references and
            // no-room failures skip to the original-file path.
            if (!noRoom && !SourceRef.isRef(input)) {
                // Room enough and an own copy: prepare and send it as one file
                if (e is VideoPrep.SegmentFailed) SourceRef.report(
                    "export", input, "segment: ${e.message}",
                )
                if (e is VideoPrep.SegmentFailed && e.noFreeCodec) {
                    VideoPrep.holdUnlessLastTry(input, e.message)
                }
                Log.w(
                    "SegmentUpload",
                    "${e.message} - sending $groupId as one file",
                )
                val single = VideoPrep.prepareOrRefuse(
                    ctx, session.input, progress, onSent, allowEncode = true,
                )
                // Segment files are deleted before the single file is sent, freeing their space.
                VideoPrep.deleteSegments(session.plan)
                onOversized(single.length())
                return ChunkUploader.upload(
                    client, single, session.fileName,
                    session.category,
                    VideoPrep.sendProgress(true, single, progress),
                    null, onSending,
                )
            }
            // No room for segments, or only a reference: the original
            // goes unchanged if it is at most 1 GB
            val total = SourceRef.length(input)
            // A length of 0 or more than 1,000,000,000 bytes excludes the original, so the code
            // falls through to the out-of-space rejection.
            if (total in 1L..1_000_000_000L) {
                Log.w(
                    "SegmentUpload",
                    "${e.message} - sending $groupId as the original",
                )
                SourceRef.report(
                    "low-space-original", input,
                    "segments did not fit: ${e.message}",
                )
                VideoPrep.deleteSegments(plan)
                // Records this path in the set of inputs sent as originals.
                SourceRef._original.update { it + input.absolutePath }
                onOversized(SourceRef.length(input))
                return ChunkUploader.upload(
                    client, input, session.fileName,
                    session.category,
                    VideoPrep.sendProgress(true, input, progress),
                    null, onSending,
                )
            }
            SourceRef.report(
                "out-of-space", input,
                "pieces did not fit, original over 1 GB: ${e.message}",
            )
            VideoPrep.deleteSegments(plan)
            // Reports twice the 30-second segment size computed in `open`, without the 300 MB
            // reserve, as the space the user must free.
            val need = (plan.outBitrate + 128_000L) * 30_000L /
                8_000L * 2
            throw ChunkUploader.ChunkRejected(
                SourceRef.freeSpaceMessage(input, need),
                onSettled = true,
            )
        }
    }

    /**
     * Calls [call] again after network errors. While the network is
     * down it waits through [awaitNetwork] and gives up when that
     * returns false. With the network up, unreachable-host errors
     * are retried, at most five attempts in all; other IO errors
     * are thrown at once.
     */
    suspend fun <T> untilAnswered(
        networkUp: () -> Boolean,
        awaitNetwork: suspend () -> Boolean,
        onRetry: suspend (Int) -> Unit,
        beforeAttempt: () -> Unit,
        call: () -> T,
    ): T {
        // Counts only unreachable-host failures with the network up; waits for the network do not
        // use up attempts.
        var attempt = 0
        while (true) {
            // Runs before every attempt, including the one right after the network comes back.
            beforeAttempt()
            try {
                return call()
            } catch (e: IOException) {
                if (!networkUp()) {
                    if (awaitNetwork()) continue
                    throw e
                }
                // For example, four `ConnectException`s in a row call `onRetry` with 1 through 4,
                // and the fifth is thrown because the count reaches 5.
                if (!unreachable(e) || ++attempt >= 5) throw e
                onRetry(attempt)
            }
        }
    }

    /**
     * These three exception types mean the host could not be reached; any other IO error, such as
     * a timeout, is not retried while the network is up.
     */
    private fun unreachable(e: IOException) =
        e is UnknownHostException || e is ConnectException || e is NoRouteToHostException
}
