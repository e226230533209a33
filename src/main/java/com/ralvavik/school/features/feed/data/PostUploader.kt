package com.ralvavik.school.features.feed.data

import android.net.Uri
import android.util.Log
import com.ralvavik.school.features.feed.data.repository.FeedRepository
import com.ralvavik.school.features.feed.data.repository.stageMediaForUpload
import com.ralvavik.school.network.ApiResult
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Process-scoped owner of the post-upload pipeline: the upload runs on the uploader's own
 * scope, so it is not bound to any screen and finishes after the composer is gone.
 *
 * Runs are serialized through [runMutex], one at a time. Progress is exposed through [job].
 */
@Singleton
class PostUploader @Inject constructor(
    private val repo: FeedRepository,
    private val feedEvents: FeedEvents,
) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the other uploads on this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val runMutex = Mutex()

    /**
     * Per-run mutable record. [worker]/[staged]/[stagedReady] are read and written from
     * different threads, hence @Volatile. [state] is only updated inside a
     * `synchronized(run)` block (see [publish]).
     */
    private class Run(val id: Long, val request: PostUploadRequest) {
        @Volatile var worker: Job? = null
        @Volatile var staged: List<Uri> = emptyList()
        @Volatile var stagedReady = false
        @Volatile var state = PostUploadJob(
            id = id,
            caption = request.caption.takeIf { it.isNotBlank() },
            mediaUri = request.mediaUris.firstOrNull(),
            mediaCount = request.mediaUris.size,
            stage = PostStage.COMPRESSING,
            percent = 0,
            error = null,
            done = false,
        )
    }

    private companion object {
        /** How long a finished upload stays visible before it clears itself. */
        const val DONE_LINGER_MS = 2_000L
    }

    private val _job = MutableStateFlow<PostUploadJob?>(null)
    val job: StateFlow<PostUploadJob?> = _job.asStateFlow()

    @Volatile private var current: Run? = null

    /**
     * Start publishing [request] as a new run. The run is executed on the uploader's own
     * scope under [runMutex], so only one run executes at a time.
     */
    fun start(request: PostUploadRequest) {
        Log.i(
            "PostUploader",
            "start: media=${request.mediaUris.size} scope=${request.postScope} school=${request.schoolId}",
        )
        // The id lets the linger timer tell this run's record apart from a later one.
        val run = Run(System.currentTimeMillis(), request)
        // current is not set here but in execute, once the mutex is held, so a queued run stays
        // invisible until its turn.
        run.worker = scope.launch { runMutex.withLock { execute(run) } }
    }

    fun retry() {
        val run = current ?: return
        // Only an errored run is retried, and it keeps the same Run, so its id and staged files
        // carry over.
        if (run.state.error == null) return
        val w = run.worker
        // A worker still active means an attempt is running or queued on runMutex, so no second
        // one is launched.
        if (w != null && w.isActive) return
        run.worker = scope.launch { runMutex.withLock { execute(run) } }
    }

    /**
     * Clear the current terminal record (errored or finished). A running upload is never
     * removed.
     */
    fun dismiss() {
        val run = current ?: return
        // Errored or finished runs only; a run with neither flag is still in progress.
        if (run.state.error == null && !run.state.done) return
        current = null
        _job.value = null
        // A retry still queued on runMutex would reuse the staged copies, so it is cancelled.
        run.worker?.cancel()
        run.stagedReady = false
        // Delete the staged copies so dismissing doesn't leak cached uploads.
        scope.launch { repo.discardStagedMedia(run.staged) }
    }

    private suspend fun execute(run: Run) {
        // A fresh run evicts a previous one that is no longer live, deleting its staged
        // files. A different run that is still live is left alone.
        val prior = current
        // Skipped when prior is this same run, since a retry must keep its staged files, and when
        // prior's worker is still active.
        if (prior != null && prior != run && prior.worker?.isActive != true) {
            repo.discardStagedMedia(prior.staged)
        }
        current = run
        // Clears the error left by a failed attempt when this is a retry.
        publish(run) { it.copy(stage = PostStage.COMPRESSING, percent = 0, error = null, done = false) }
        // stagedReady lets a retry reuse the copies staged by an earlier attempt instead of
        // staging again.
        if (!run.stagedReady && run.request.mediaUris.isNotEmpty()) {
            val staged = repo.stageMediaForUpload(run.request.mediaUris)
            Log.i("PostUploader", "staged ${staged.size}/${run.request.mediaUris.size}")
            // A partial result counts as failure. The partial copies are deleted and stagedReady
            // stays false, so a retry stages everything again.
            if (staged.size != run.request.mediaUris.size) {
                repo.discardStagedMedia(staged)
                publish(run) { it.copy(stage = PostStage.NONE, error = "Could not read the selected media") }
                return
            }
            run.staged = staged
            run.stagedReady = true
            publish(run) { it.copy(mediaUri = staged.firstOrNull()) }
        }
        val r = run.request
        val result = repo.createPostWithMedia(
            authorUserId = r.authorUserId,
            schoolId = r.schoolId,
            body = r.caption,
            postScope = r.postScope,
            familyVisibility = r.familyVisibility,
            audienceClassGroupIds = r.audienceClassGroupIds,
            mediaUris = run.staged,
            mentionedUserIds = r.mentionedUserIds,
            onStage = { stg ->
                val st = when (stg) {
                    "compressing" -> PostStage.COMPRESSING
                    "uploading" -> PostStage.UPLOADING
                    "finalizing" -> PostStage.FINALIZING
                    else -> PostStage.NONE
                }
                publish(run) { if (it.stage != st) it.copy(stage = st) else it }
            },
            onProgress = { p ->
                publish(run) { if (it.percent != p) it.copy(percent = p) else it }
            },
        )
        when (result) {
            is ApiResult.Success -> {
                Log.i("PostUploader", "posted id=${result.data}")
                // A poll failure is only logged; the post itself still counts as published.
                r.poll?.let { q ->
                    when (val pr = repo.createPoll(result.data.toInt(), r.authorUserId, q)) {
                        is ApiResult.Success -> Log.i("PostUploader", "poll id=${pr.data}")
                        is ApiResult.Error -> Log.w("PostUploader", "poll failed: ${pr.message}")
                        else -> {}
                    }
                }
                // The staged copies are no longer needed once the post is live.
                repo.discardStagedMedia(run.staged)
                // Emptied so a later dismiss does not try to delete the same files again.
                run.staged = emptyList()
                feedEvents.requestRefresh()
                publish(run) { it.copy(stage = PostStage.NONE, percent = 100, done = true, error = null) }
                // Fade the "Posted" bar away after a beat.
                scope.launch {
                    delay(DONE_LINGER_MS)
                    // A newer run that starts within the linger window has replaced current, so
                    // its record is left alone.
                    if (current == run && _job.value?.id == run.id) {
                        current = null
                        _job.value = null
                    }
                }
            }
            is ApiResult.Error -> {
                Log.w("PostUploader", "failed: ${result.message}")
                publish(run) {
                    it.copy(
                        stage = PostStage.NONE,
                        error = result.message.ifBlank { "Could not post" },
                        done = false,
                    )
                }
            }
            else -> publish(run) { it.copy(stage = PostStage.NONE, error = "Could not post", done = false) }
        }
    }

    /** Transform [run]'s state under its lock and mirror it to [job] only while [run] is
     *  still the current run, so a finished run never overwrites a newer run's state. */
    private fun publish(run: Run, transform: (PostUploadJob) -> PostUploadJob) {
        synchronized(run) {
            val next = transform(run.state)
            run.state = next
            // Before execute sets current, or after a newer run takes over, only run.state
            // changes.
            if (current == run) _job.value = next
        }
    }
}
