package com.ralvavik.school.core.upload

import android.content.Context
import com.ralvavik.school.core.media.VideoPrep
import okhttp3.OkHttpClient
import java.io.File

/** State of one segmented video upload; segments listed in [received] are not
 *  handed to the upload again. */
object SegmentedVideoUpload {
    /**
     * Fields are read-only; [received] holds the segment indexes that are checked against the
     * indexes reported by encodeSegments.
     */
    class Session(
        val plan: VideoPrep.SegmentPlan?,
        val input: File,
        val fileName: String,
        val category: String,
        val received: Set<Int>,
        val done: ChunkUploader.Result?,
    )

    /**
     * Opens a segmented upload of [input], or null: "send it as one file". [source] is the
     * fingerprint and size of the original.
     */
    suspend fun open(
        ctx: Context, okHttp: OkHttpClient, input: File,
        fileName: String, category: String,
        source: Pair<String, Long>?,
        stopIfCancelled: () -> Unit,
        isCancelled: () -> Unit,
        onPreparing: (Float) -> Unit,
    ): Session? {
        stopIfCancelled()
        val plan = VideoPrep.segmentPlan(ctx, input) ?: return null
        return Session(plan, input, fileName, category, emptySet(), null)
    }

    /**
     * Runs [session] to the end. Without the segment pipeline in this build the video goes as one
     * file; [onOutputSize] gets the size that is sent.
     */
    suspend fun run(
        ctx: Context, okHttp: OkHttpClient,
        session: Session,
        report: (Float) -> Unit,
        stopIfCancelled: () -> Unit,
        isCancelled: () -> Unit,
        onOutputSize: suspend (Long) -> Unit,
    ): ChunkUploader.Result {
        val single = VideoPrep.prepareOrRefuse(ctx, session.input, report, stopIfCancelled)
        VideoPrep.deleteSegments(session.plan)
        onOutputSize(single.length())
        return ChunkUploader.upload(
            okHttp, single, session.fileName, session.category,
            VideoPrep.sendProgress(true, single, report), null, stopIfCancelled,
        )
    }
}
