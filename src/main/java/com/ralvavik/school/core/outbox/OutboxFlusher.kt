package com.ralvavik.school.core.outbox

import android.content.Context
import android.util.Log
import com.ralvavik.school.core.realtime.AppForeground
import com.ralvavik.school.features.auth.domain.model.User
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.features.classchat.data.repository.ClassChatRepository
import com.ralvavik.school.features.directmessage.data.repository.DirectMessageRepository
import com.ralvavik.school.features.support.data.repository.SupportRepository
import com.ralvavik.school.network.ConnectivityObserver
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.sync.Mutex
import okhttp3.OkHttpClient

/**
 * Flushes the current user's outboxes whenever sending becomes possible.
 *
 * Triggers:
 * 1. Connectivity and login state from [ConnectivityObserver] and [SessionManager]
 * 2. Default-network switches, app returning to foreground, and reconnects
 * 3. A cold-start hand-off to [OutboxWorker] when rows are still pending
 */
@Singleton
class OutboxFlusher @Inject constructor(
    @ApplicationContext private val context: Context,
    private val http: OkHttpClient,
    private val connectivity: ConnectivityObserver,
    private val session: SessionManager,
    internal val dmRepo: DirectMessageRepository,
    internal val groupRepo: ChatGroupRepository,
    internal val classRepo: ClassChatRepository,
    internal val supportRepo: SupportRepository,
    private val appForeground: AppForeground,
) {

    /**
     * Makes repeated start calls no-ops so the channels are not launched twice.
     */
    @Volatile
    private var started = false

    /**
     * Set once startup has finished; foreground-triggered flushes are skipped until then.
     */
    @Volatile
    var ready: Boolean = false

    private val _flushing = MutableStateFlow(false)
    val flushing: StateFlow<Boolean> = _flushing.asStateFlow()

    private val _lastFlushedCount = MutableStateFlow(0)
    val lastFlushedCount: StateFlow<Int> = _lastFlushedCount.asStateFlow()

    /** Guard so only one flush run executes at a time across all channels. */
    private val flushMutex = Mutex()

    fun start(scope: CoroutineScope) {
        if (started) return
        started = true

        // Channel A: connectivity state (online ↔ offline)
        scope.launch(Dispatchers.IO) {
            combine(connectivity.isOnline(), session.isLoggedIn) { online, loggedIn ->
                online && loggedIn
            }
                .distinctUntilChanged()
                .collectLatest { canFlush ->
                    if (canFlush) flushAll()
                }
        }

        // Channel B: app returns to foreground; skipped until startup is ready.
        scope.launch(Dispatchers.IO) {
            appForeground.isForeground
                .drop(1)
                .filter { it }
                .collect {
                    if (ready) flushAll()
                }
        }

        // Channel C: default-network identity swap (instant WiFi↔WiFi without offline glitch)
        scope.launch(Dispatchers.IO) {
            // A new switch cancels the pending follow-ups and restarts the schedule: flushes at 0,
            // 3, 11 and 31 seconds after the switch.
            connectivity.defaultNetworkSwitches.collectLatest {
                // Network identity just changed — do an immediate flush + a few follow-ups.
                flushAll()
                for (delayMs in SWITCH_FOLLOW_UPS_MS) {
                    delay(delayMs)
                    flushAll()
                }
            }
        }

        // Channel D: after returning to foreground, hand pending rows to the worker.
        scope.launch(Dispatchers.IO) {
            appForeground.isForeground
                .drop(1)
                .filter { it }
                .collect {
                    // Unlike Channel B, this does not wait for ready.
                    delay(FOREGROUND_GRACE_MS)
                    if (hasPending()) OutboxWorker.enqueue(context)
                }
        }

        // Channel E: back online after being offline.
        scope.launch(Dispatchers.IO) {
            connectivity.isOnline()
                .drop(1)
                .filter { it }
                .collect {
                    // Flushes happen about 1.5, 7.5, 17.5 and 37.5 seconds after reconnecting.
                    // collect waits, so a reconnect arriving mid-schedule is handled after it
                    // ends.
                    delay(RECONNECT_GRACE_MS)
                    flushAll()
                    for (delayMs in FOLLOW_UPS_MS) {
                        delay(delayMs)
                        flushAll()
                    }
                }
        }

        // Channel F: cold-start check after WorkManager has had a chance to run.
        scope.launch(Dispatchers.IO) {
            delay(START_HANDOFF_MS)
            if (hasPending()) OutboxWorker.enqueue(context)
        }
    }

    suspend fun flushNow() = flushAll()

    /**
     * Reports whether the current user has any pending outbox rows.
     */
    suspend fun hasPendingRows(): Boolean = hasPending()

    private suspend fun loadCurrentUser(): User? {
        // Prefer the cached user; otherwise load it, treating any failure as no user.
        session.currentUserOrNull()?.let { return it }
        return runCatching { session.currentUser() }.getOrNull()
    }

    private suspend fun hasPending(): Boolean {
        // With no user, nothing counts as pending, so no flush runs and no worker is enqueued.
        val me = loadCurrentUser() ?: return false
        // Stops at the first repo with pending rows; later repos are not queried.
        if (safeCount { dmRepo.countPending(me.id) } > 0) return true
        if (safeCount { groupRepo.countPending(me.id) } > 0) return true
        if (safeCount { classRepo.countPending(me.id) } > 0) return true
        return safeCount { supportRepo.countPending(me.id) } > 0
    }

    private suspend fun flushAll() {
        // Only one flush at a time — drop if already running.
        if (!flushMutex.tryLock()) return
        try {
            val me = loadCurrentUser() ?: return
            if (!hasPending()) return
            _flushing.value = true
            var total = 0
            // Run each repo flush in independent scopes so a failure in one
            // doesn't cancel the others.
            supervisorScope {
                // The four flushes run concurrently, and each catches its own errors.
                val counts = listOf(
                    async { safeCount { dmRepo.flushPending(me.id) } },
                    async { safeCount { groupRepo.flushPending(me.id) } },
                    async { safeCount { classRepo.flushPending(me.id) } },
                    async { safeCount { supportRepo.flushPending(me.id) } },
                )
                // The sum counts only repos that succeeded, e.g. 2 + 0 (failed) + 3 + 1 = 6.
                total = counts.sumOf { it.await() }
            }
            _lastFlushedCount.value = total
        } finally {
            _flushing.value = false
            flushMutex.unlock()
        }
    }

    /**
     * Cancellation is rethrown so collectLatest and scope cancellation can stop a run. Any other
     * exception is logged and counted as 0, so in hasPending a failing count reads as nothing
     * pending.
     */
    private suspend inline fun safeCount(block: () -> Int): Int =
        try { block() } catch (e: CancellationException) { throw e }
        catch (e: Exception) {
            Log.w("OutboxFlusher", "flush step failed: ${e.javaClass.simpleName}: ${e.message}")
            0
        }

    private companion object {
        const val FOREGROUND_GRACE_MS = 500L
        const val PERIODIC_MS = 60_000L
        const val RECONNECT_GRACE_MS = 1_500L
        const val START_HANDOFF_MS = 5_000L

        /** Additional flush attempts after coming back online. */
        private val FOLLOW_UPS_MS = longArrayOf(6_000L, 10_000L, 20_000L)

        /** Additional flush attempts after the default network changes. */
        private val SWITCH_FOLLOW_UPS_MS = longArrayOf(3_000L, 8_000L, 20_000L)
    }
}
