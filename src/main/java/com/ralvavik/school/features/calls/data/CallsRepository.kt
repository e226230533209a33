package com.ralvavik.school.features.calls.data

import android.content.Context
import android.os.SystemClock
import com.ralvavik.school.core.time.parseApiInstant
import com.ralvavik.school.features.calls.domain.CallDirection
import com.ralvavik.school.features.calls.domain.CallEntry
import com.ralvavik.school.features.calls.domain.CallPeer
import com.ralvavik.school.features.calls.domain.CallStatus
import com.ralvavik.school.features.calls.domain.CallsConfig
import com.ralvavik.school.features.calls.domain.QuickReply
import com.ralvavik.school.localization.TrGlobal
import com.ralvavik.school.localization.trText
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import retrofit2.Response
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * In-app calling data:
 *  - Validates the callee with can-call before showing the call screen.
 *  - Missed-call badge (`missed`) from the config's missedCount, cleared via
 *    missed-seen and updated from pushes via [setMissed].
 */
@Singleton
class CallsRepository @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val api: CallsApi,
    private val session: SessionManager,
    private val json: Json,
) {
    private val _config = MutableStateFlow(CallsConfig())
    val config: StateFlow<CallsConfig> = _config.asStateFlow()

    /** Recent call log. `null` = not loaded yet (distinct from empty). */
    private val _history = MutableStateFlow<List<CallEntry>?>(null)
    val history: StateFlow<List<CallEntry>?> = _history.asStateFlow()

    private var historyUserId: Int = 0

    /**
     * can-call cache: remembers the last server answer per peer for
     * [CAN_CALL_TTL_MS]. Negative answers are cached too; after the TTL the
     * server is asked again.
     */
    private val canCallCache = ConcurrentHashMap<Int, CanCallHit>()

    /**
     * Microbatch for chat-list verdicts: [canCallForRow] calls are coalesced
     * over a [BATCH_DEBOUNCE_MS] window into one `can-call/batch` POST per
     * ≤[BATCH_CHUNK] ids instead of N GETs. Cache hits resolve immediately and
     * never join a batch.
     */
    private val batchLock = Any()
    /**
     * Guarded by batchLock. Each id maps to every waiter asking for it in the current window.
     */
    private val pending = HashMap<Int, MutableList<CompletableDeferred<CallPeer?>>>()
    private var batchJob: Job? = null
    /**
     * SupervisorJob keeps one failed flush from cancelling the scope, so later batches can still
     * launch.
     */
    private val batchScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * The first 404 from the batch endpoint flips this off; the flush then
     * falls back to the per-id GETs.
     */
    @Volatile private var batchOnServer = true

    private class CanCallHit(val me: Int, val atMs: Long, val peer: CallPeer)

    /**
     * 0 stands for "no signed-in user" throughout this class.
     */
    private fun me(): Int = session.cachedUser?.id ?: 0

    private fun tr(key: String, default: String, vararg args: Any): String =
        TrGlobal.translator?.trText(key, default, *args) ?: default

    /**
     * Keep the server's structured [CallContactDto.code] verdict and normalize it into
     * the final allowed/error fields the UI branches on. Unknown/missing code
     * gets the generic "not allowed" message.
     */
    private fun CallContactDto.checked(userId: Int): CallPeer {
        // A missing allowed counts as true, so only an explicit false from the server is a hard
        // deny.
        val normalized = toPeer().copy(
            userId = userId,
            callable = allowed ?: true,
        )
        // A callable-now verdict drops any server message so the UI never shows error text for an
        // allowed call.
        if (allowedNow) return normalized.copy(canCall = true, lockedText = null)

        val code = code
        val serverMessage = message?.trim()?.takeIf { it.isNotEmpty() }
        val hoursText = hoursText?.trim()?.takeIf { it.isNotEmpty() }
        // A non-blank server message always wins over the local text for the code.
        val localized = serverMessage ?: when (code) {
            "self" -> tr("calls.err.self", "You can't call yourself.")
            "callee_calls_off" -> tr("calls.err.callee_calls_off", "Calls are not open at this person's school.")
            "outside_hours" -> if (hoursText != null) {
                tr("calls.err.outside_hours", "Calls with teachers are open %s.", hoursText)
            } else {
                tr("calls.outside_hours", "Calls are closed now")
            }
            "calls_off" -> tr("calls.err.calls_off", "Calls are not open for your school.")
            "caller_busy" -> tr("calls.err.caller_busy", "You are already in a call.")
            "too_many" -> tr("calls.err.too_many", "Too many calls. Please wait a minute.")
            "unavailable", "rtc_unavailable" -> tr("calls.err.unavailable", "Calls are not available right now. Please try again later.")
            "not_found" -> tr("calls.err.not_found", "This person is not available.")
            else -> tr("calls.err.not_allowed", "You can't call this person.")
        }

        return normalized.copy(canCall = false, lockedText = localized)
    }

    /** Cached verdict for [userId] if it is still fresh and was fetched for [me], else null. */
    fun cached(userId: Int, me: Int): CallPeer? {
        val hit = canCallCache[userId] ?: return null
        // A verdict is reused only for the account that fetched it, and only within the TTL on the
        // monotonic clock. For example, fetched at 1_000_000 ms it is fresh until 1_059_999 ms and
        // stale from 1_060_000 ms.
        return if (hit.me == me &&
            SystemClock.elapsedRealtime() - hit.atMs < CAN_CALL_TTL_MS
        ) {
            hit.peer
        } else {
            null
        }
    }

    /**
     * Validate before calling; returns a verdict so the caller can branch:
     * `allowedNow` (ready), `allowed && !allowedNow` (allowed but blocked right
     * now, show the message), `!allowed` (hard deny). `null` only when the
     * service is disabled or the id is invalid. Always asks the server; when no
     * verdict arrives a bare, not callable peer is returned.
     */
    suspend fun canCall(calleeId: Int): CallPeer? {
        if (!configNow().enabled || calleeId <= 0) return null
        val me = me()
        // While the service is on and the id is valid, the caller always gets a non-null peer,
        // even if the server gave no verdict.
        return fetchOne(calleeId, me) ?: CallPeer(calleeId, "", null, null)
    }

    /**
     * Call-button state for one chat-list row. A cache hit returns at once; a
     * miss joins the microbatch and suspends until its verdict arrives. `null`
     * when the calls service is off or no verdict could be obtained.
     */
    suspend fun canCallForRow(calleeId: Int): CallPeer? {
        if (!configNow().enabled || calleeId <= 0) return null
        cached(calleeId, me())?.let { return it }
        val d = CompletableDeferred<CallPeer?>()
        synchronized(batchLock) {
            pending.getOrPut(calleeId) { ArrayList() }.add(d)
            // Only the first miss in a window launches the flush; later misses, including repeats
            // of the same id, just add a waiter and share its verdict.
            if (batchJob == null) {
                batchJob = batchScope.launch {
                    delay(BATCH_DEBOUNCE_MS)
                    flushBatch()
                }
            }
        }
        return d.await()
    }

    private suspend fun flushBatch() {
        val queued: HashMap<Int, MutableList<CompletableDeferred<CallPeer?>>>
        // Snapshot and clear under the lock, and reset batchJob, so a call arriving during the
        // network work starts a new window instead of joining a flush already under way.
        synchronized(batchLock) {
            queued = HashMap(pending)
            pending.clear()
            batchJob = null
        }
        val me = me()
        val results = HashMap<Int, CallPeer?>()
        try {
            val ids = queued.keys.toList()

            if (batchOnServer) {
                for (chunk in ids.chunked(BATCH_CHUNK)) {
                    // A transport error ends the batch; the remaining ids stay unanswered.
                    val resp = runCatching { api.canCallBatch(CanCallBatchBody(chunk)) }.getOrNull() ?: break
                    if (resp.code() == 404) {
                        // Batch endpoint missing: fall back for the rest, now and later.
                        batchOnServer = false
                        break
                    }
                    // A failed chunk does not trigger the fallback; its ids stay without a verdict
                    // and their waiters get null.
                    if (!resp.isSuccessful || resp.body()?.success != true) continue
                    for (item in resp.body()?.data.orEmpty()) {
                        // Items for ids not requested in this chunk are ignored, so a stray entry
                        // cannot complete or cache someone else's verdict.
                        if (item.userId !in chunk) continue
                        val peer = item.checked(item.userId)
                        canCallCache[peer.userId] = CanCallHit(me, SystemClock.elapsedRealtime(), peer)
                        results[item.userId] = peer
                    }
                }
            }
            // This is checked after the loop, so a 404 on any chunk sends every id still
            // unanswered to per-id GETs in this same flush. Ids answered by earlier chunks are not
            // asked again.
            if (!batchOnServer) {
                // No batch endpoint: ask for every id not answered yet one by one.
                coroutineScope {
                    val remaining = ids.filterNot { results.containsKey(it) }
                    val fetched = remaining.map { id ->
                        async { id to fetchOne(id, me) }
                    }.awaitAll()
                    // Per-id failures leave no entry, so those waiters also get null.
                    fetched.forEach { (id, peer) -> peer?.let { results[id] = it } }
                }
            }
        } finally {
            // This runs even when the flush throws or is cancelled, so no caller of canCallForRow
            // is left suspended. Ids without an entry in results get null.
            for ((id, waiters) in queued) {
                val verdict = results[id] // null = stays unknown -> fail closed
                waiters.forEach { it.complete(verdict) }
            }
        }
    }

    /**
     * A config stored for another account, or for no signed-in user, is never handed out; a
     * default CallsConfig is returned instead.
     */
    fun configNow(): CallsConfig = _config.value.takeIf { it.userId == me() && it.userId != 0 } ?: CallsConfig()

    /**
     * Searchable contacts for a new call, server-filtered by [q]; entries
     * without a valid user id are dropped. Fails with the server's error
     * message, or the HTTP code when there is none.
     */
    suspend fun contacts(q: String?): Result<List<CallPeer>> = runCatching {
        // A blank query is sent as no filter at all.
        val query = q?.trim()?.takeIf { it.isNotEmpty() }
        val resp = api.contacts(query, 200)
        if (!resp.isSuccessful || resp.body()?.success != true) {
            error(errorOf(resp)?.message ?: "HTTP ${resp.code()}")
        }
        resp.body()?.data.orEmpty()
            .filter { it.userId > 0 }
            .map { it.toPeer() }
    }

    internal fun errorOf(resp: Response<*>): CallErrorDto? =
        runCatching {
            // Any read or decode failure yields null, so callers fall back to the HTTP code.
            resp.errorBody()?.string()?.let { json.decodeFromString(CallErrorDto.serializer(), it) }
        }.getOrNull()

    /**
     * Single `can-call` GET, cached. Returns the verdict (callable or denied),
     * or `null` when there's none to trust: transport error,
     * unsuccessful/empty body, or a missing endpoint. Only real verdicts are
     * cached.
     */
    private suspend fun fetchOne(userId: Int, me: Int): CallPeer? {
        val resp = try {
            api.canCall(userId)
        } catch (t: Throwable) {
            return null
        }
        // A missing body, unsuccessful status or absent data all return null, and nothing is
        // cached.
        val peer = resp.body()?.takeIf { resp.isSuccessful && it.success }?.data?.checked(userId)
            ?: return null
        canCallCache[peer.userId] = CanCallHit(me, SystemClock.elapsedRealtime(), peer)
        return peer
    }

    /**
     * Pull the signed-in account's calls configuration, including the missed
     * count, in one round-trip. Failures are swallowed and leave the config as
     * it was.
     *
     * User isolation: if the stored [CallsConfig] belongs to a different
     * account than the one currently signed in, it is first reset to a blank
     * config for the signed-in account; a 404 also leaves that blank config.
     */
    suspend fun refreshConfig() {
        val userId = me()
        if (userId == 0) {
            _config.value = CallsConfig()
            return
        }
        // Reset before the network call so the previous account's config is not visible while the
        // fetch runs, or after it fails.
        if (_config.value.userId != userId) _config.value = CallsConfig(userId = userId)

        val resp = try {
            api.config()
        } catch (t: Throwable) {
            return
        }
        // A response for an account that is no longer signed in is not committed.
        if (me() != userId) return
        if (resp.code() == 404) {
            _config.value = CallsConfig(userId = userId)
            return
        }
        val config = resp.body()?.takeIf { resp.isSuccessful && it.success }?.data ?: return
        val hours = config.hours
        // The hours text is kept only for students whose hours are enabled.
        val hoursText = hours
            ?.takeIf { config.isStudent && it.enabled }
            ?.hoursText
            ?.takeIf { it.isNotBlank() }
        // No hours block, or hours switched off, counts as open.
        val hoursOpen = hours == null || !hours.enabled || hours.openNow
        // Out-of-range timings fall back to defaults. For example, ringSeconds 5 becomes 40,
        // heartbeatSeconds 200 becomes 30, and reconnectSeconds 0 becomes 30.
        val freshConfig = CallsConfig(
            userId = userId,
            enabled = config.enabled,
            missed = config.missedCount.coerceAtLeast(0),
            hoursText = hoursText,
            windowOpen = hoursOpen,
            meetingUrl = config.meetingUrl?.takeIf { it.isNotBlank() },
            ringSeconds = config.ringSeconds.takeIf { it in 10..120 } ?: 40,
            heartbeatSeconds = config.heartbeatSeconds.takeIf { it in 5..120 } ?: 30,
            quickReplies = config.quickReplies.orEmpty().mapNotNull { dto ->
                dto.text?.takeIf { it.isNotBlank() }?.let { QuickReply(it, dto.custom) }
            },
            schoolDayEnd = config.afterSchoolAt?.takeIf { it.isNotBlank() },
            isStudent = config.isStudent,
            reconnectSeconds = config.reconnectSeconds.takeIf { it in 10..120 } ?: 30,
            prewarm = config.prewarm.also { savePrewarm(userId, it) },
            ratingTitle = config.rating?.title?.takeIf { it.isNotBlank() },
            ratingChips = config.rating?.chips.orEmpty().mapNotNull { chip ->
                val key = chip.key?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                // A rating chip is dropped when either its key or its text is blank.
                val text = chip.text?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                key to text
            },
        )
        _config.value = freshConfig
    }

    /**
     * Load the current account's call log from the server, mapped to UI
     * entries. The list is reset to null when the signed-in account changed;
     * a failure leaves the previous list in place. Returns true iff a
     * successful response was committed.
     */
    suspend fun refreshHistory(): Boolean {
        val me = me()
        // Switching accounts clears the list to null, meaning not loaded, so the old account's log
        // is never shown under the new one.
        if (historyUserId != me) {
            _history.value = null
            historyUserId = me
        }
        val resp = try {
            api.history(null, 50)
        } catch (t: Throwable) {
            return false
        }
        val entries = resp.body()?.takeIf { resp.isSuccessful && it.success }?.data ?: return false
        // A response for an account that is no longer signed in is not committed.
        if (me() != me || historyUserId != me) return false
        // Entries without a positive id are dropped. Any direction other than "in" is treated as
        // outgoing, and an unrecognised status becomes UNKNOWN.
        _history.value = entries.filter { it.id > 0L }.map { dto ->
            CallEntry(
                id = dto.id,
                peerUserId = dto.peer?.userId ?: 0,
                peerName = dto.peer?.name.orEmpty(),
                peerRole = dto.peer?.subtitle?.takeIf { it.isNotBlank() },
                peerImageUrl = dto.peer?.photoUrl.absolute(),
                direction = if (dto.direction.equals("in", ignoreCase = true)) CallDirection.IN else CallDirection.OUT,
                status = CallStatus.entries.firstOrNull { it.name.equals(dto.status?.trim(), ignoreCase = true) }
                    ?: CallStatus.UNKNOWN,
                startedAt = parseApiInstant(dto.startedAt),
                durationSec = dto.durationSeconds.coerceAtLeast(0),
                canCall = dto.peer?.userId?.let { it > 0 } == true,
                outcome = dto.outcome?.lowercase(Locale.ROOT),
                outcomeText = dto.outcomeText?.takeIf { it.isNotBlank() },
                endReason = dto.endReason?.trim()?.lowercase(Locale.ROOT)?.takeIf { it.isNotBlank() },
                peerType = dto.peer?.role?.trim()?.lowercase(Locale.ROOT)?.takeIf { it.isNotBlank() },
            )
        }
        return true
    }

    /**
     * Missed-call push: bump the badge of the current account from the payload
     * (missedCount when the server sent it; otherwise +1).
     */
    fun setMissed(missedCount: Int?) {
        // A push for a different account leaves the badge alone. A sent count replaces the badge
        // and is clamped at 0; without one the badge grows by 1. For example, 3 with null becomes
        // 4, and 3 with -2 becomes 0.
        _config.update { c ->
            if (c.userId != me()) c
            else c.copy(missed = missedCount?.coerceAtLeast(0) ?: (c.missed + 1))
        }
    }

    /** Clear the missed badge and mark the missed calls as seen on the server. */
    suspend fun markMissedSeen() {
        // With nothing to clear, no request is sent.
        if (_config.value.missed == 0) return
        // The badge is cleared locally first. A failed missed-seen request is swallowed and does
        // not restore it.
        _config.update { it.copy(missed = 0) }
        kotlin.runCatching { api.missedSeen() }
    }

    private fun savePrewarm(userId: Int, enabled: Boolean) {
        // A user id of 0 means no signed-in account, so nothing is stored. Each account gets its
        // own key, "u" followed by its id.
        if (userId == 0) return
        runCatching {
            appContext.getSharedPreferences(PREWARM_PREFS, Context.MODE_PRIVATE)
                .edit().putBoolean("u$userId", enabled).apply()
        }
    }

    companion object {
        /** can-call verdict cache TTL. */
        private const val CAN_CALL_TTL_MS = 60_000L

        /** Microbatch window for bursts of [canCallForRow] calls. */
        private const val BATCH_DEBOUNCE_MS = 80L

        /** Max ids per `can-call/batch` POST. */
        private const val BATCH_CHUNK = 200

        /** Preferences file holding the per-account prewarm flags. */
        const val PREWARM_PREFS = "calls_prewarm"
    }
}
