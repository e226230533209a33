package com.ralvavik.school.core.upload

import com.ralvavik.school.core.media.VideoPrep
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/** Creates the server upload session for a segmented video. While a preparation
 *  job for the same group is running, [isCancelled] is registered as one of its
 *  cancelers and its progress is forwarded to [onPreparing] until the session
 *  has been created. */
private class SegmentedVideoUploadOpenInit(
    private val plan: VideoPrep.SegmentPlan,
    private val isCancelled: () -> Boolean,
    private val okHttp: OkHttpClient,
    private val name: String,
    private val category: String,
    private val source: Pair<Long, Long>,
    private val stopIfCancelled: () -> Boolean,
    private val onPreparing: (Float) -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope): ChunkUploader.SegmentsInit {
        // Lookup and canceler registration happen under the map's lock, so the job is not taken
        // out of the map between the two.
        val remuxProgress = synchronized(VideoPrep.segmentJobs) {
            VideoPrep.segmentJobs[plan.groupId]?.let { job -> job.cancelers += isCancelled; job.progress }
        }
        // Collection runs in its own coroutine so progress keeps flowing while segmentsInit
        // suspends.
        val pump = remuxProgress?.let { flow ->
            scope.launch { flow.collect { onPreparing(it) } }
        }
        return try {
            ChunkUploader.segmentsInit(
                plan.groupId, name, category, plan.count, plan.durationMs,
                okHttp, stopIfCancelled, source,
            )
        } finally {
            // Stops the collector on success, failure or cancellation so it does not outlive
            // session creation.
            pump?.cancel()
        }
    }
}
