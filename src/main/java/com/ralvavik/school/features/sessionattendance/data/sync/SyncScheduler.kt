package com.ralvavik.school.features.sessionattendance.data.sync

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@Singleton
class SyncScheduler @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    // Scope process-lifetime pour vérifier l'état du worker en arrière-plan sans bloquer le thread appelant.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Une tentative d'envoi, si possible tout de suite. N'enfile pas si un envoi est déjà en cours. */
    fun scheduleSync() = kick()

    /**
     * Lance un envoi dès que possible : ExistingWorkPolicy.REPLACE annule un worker ENQUEUED/BLOCKED
     * (par ex. en backoff à la suite d'un échec récent).
     * Si un worker est RUNNING, l'appel est ignoré (pas de double plannificateur pendant l'envoi actif).
     * Le lancement se fait hors du thread appelant via le scope interne (IO).
     */
    fun kick() { scope.launch { kickNow() } }

    /**
     * get() blocks the thread, so this runs only through kick() on the IO scope.
     */
    private fun kickNow() {
        val wm = WorkManager.getInstance(context)
        // If the state lookup throws, the worker counts as not running and a new request is
        // enqueued.
        val running = runCatching {
            @Suppress("BlockingMethodInCoroutine")
            wm.getWorkInfosForUniqueWork(SessionSyncWorker.UNIQUE_NAME)
                .get()
                .any { it.state == WorkInfo.State.RUNNING }
        }.getOrDefault(false)
        if (running) return  // Un envoi est déjà actif — l'appeler est sûr, on l'ignore.

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val request = OneTimeWorkRequest.Builder(SessionSyncWorker::class.java)
            .setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.LINEAR, 15, TimeUnit.SECONDS)
            .build()
        // REPLACE drops a request that is still enqueued or in backoff, so this one runs as soon
        // as a network is connected.
        wm.enqueueUniqueWork(SessionSyncWorker.UNIQUE_NAME, ExistingWorkPolicy.REPLACE, request)
    }
}
