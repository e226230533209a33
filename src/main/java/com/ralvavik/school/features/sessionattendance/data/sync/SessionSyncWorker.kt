/*
 * Runs one upload pass through SessionUploader as a WorkManager job and reports retry or success
 * from the uploader's result.
 */
package com.ralvavik.school.features.sessionattendance.data.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

class SessionSyncWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val uploader: SessionUploader,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val result = uploader.sendAll()
        // A true third value requests a retry, which uses the linear 15-second backoff that
        // SyncScheduler sets.
        return if (result.third) Result.retry() else Result.success()
    }

    companion object {
        /**
         * SyncScheduler uses this name to detect a running send and replace queued work.
         */
        const val UNIQUE_NAME = "session_sync_worker"
    }
}
