package com.ralvavik.school.core.outbox

import android.content.Context
import android.os.Build
import androidx.hilt.work.HiltWorker
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.ralvavik.school.session.SessionManager
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit

/**
 * Vider la file d’attente même si l’écran n’est pas ouvert (app en arrière-plan /
 * fermée) : s’exécute dès qu’un réseau est disponible, avec réessai automatique.
 */
@HiltWorker
class OutboxWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val flusher: OutboxFlusher,
    private val session: SessionManager,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // When no user is cached, currentUser() is tried, and any exception from it counts as no
        // user.
        val user = session.currentUserOrNull() ?: runCatching { session.currentUser() }.getOrNull()
        // With no user, or an id of 0 or less, nothing can be sent; success ends the work instead
        // of scheduling retries.
        if (user == null || user.id <= 0) return Result.success()
        flusher.flushNow()
        // Reste-t-il des messages ? Alors il y a eu des échecs → on
        // réessaie plus tard (backoff). S’il ne reste rien → tout est parti.
        return if (flusher.hasPendingRows()) {
            // runAttemptCount starts at 0, so retry is returned for counts 0 to 24. After that,
            // success stops rescheduling and rows stay queued until the next enqueue.
            if (runAttemptCount >= MAX_ATTEMPTS) Result.success() else Result.retry()
        } else Result.success()
    }

    companion object {
        const val UNIQUE = "chat_outbox"
        private const val MAX_ATTEMPTS = 25

        /** Programmer un vidage dès que le réseau revient. Idempotent (unique). */
        fun enqueue(context: Context) {
            // Any failure while building or enqueueing is swallowed, so callers never receive an
            // error.
            runCatching {
                // Demande **accélérée** : passe sans attendre le prochain créneau de
                // travail différé. En cas de quota dépassé, elle retombe sur le
                // travail ordinaire (pas d'erreur).
                val builder = OneTimeWorkRequestBuilder<OutboxWorker>()
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build(),
                    )
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 15, TimeUnit.SECONDS)
                // Below Android 12, expedited work runs as a foreground service and needs
                // getForegroundInfo, which this worker does not override, so the request stays
                // ordinary there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    builder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                }
                // Retry delays start at 15 s and double: 15, 30, 60 s, and so on.
                val request = builder.build()
                // KEEP drops this request while one is queued or running. Rows added during a run
                // rely on that run's hasPendingRows check to retry.
                WorkManager.getInstance(context).enqueueUniqueWork(
                    UNIQUE,
                    ExistingWorkPolicy.KEEP,
                    request,
                )
            }
        }
    }
}
