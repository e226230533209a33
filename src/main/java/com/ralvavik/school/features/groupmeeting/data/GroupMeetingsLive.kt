package com.ralvavik.school.features.groupmeeting.data

import com.ralvavik.school.session.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Keeps the set of currently live group meetings. The feature flag is
 * cached per user for 10 minutes; while watched, the set is refreshed on
 * every "meeting.started" / "meeting.ended" hub event, or after 30 s at the
 * latest.
 */
class GroupMeetingsLive(
    private val api: GroupMeetingBackend,
    private val session: SessionManager,
) {
    /**
     * SupervisorJob keeps one failed refresh from cancelling the other launched jobs.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val _live = MutableStateFlow<List<GroupMeetingSegment>>(emptyList())
    val live: StateFlow<List<GroupMeetingSegment>> = _live.asStateFlow()

    private var enabled: Boolean? = null
    private var enabledAt: Long = 0
    private var enabledFor: Int = 0 // user id the cached feature flag belongs to
    private val lock = Mutex()

    /**
     * The mutex serialises refreshes so concurrent launches cannot interleave the flag check and
     * the writes to the cached fields.
     */
    private suspend fun refresh() = lock.withLock {
        val now = System.currentTimeMillis()
        // Reset the cached feature flag and live set on account switch so a
        // new user does not reuse the previous user's flag for up to
        // 10 minutes.
        val uid = session.cachedUser?.id ?: 0
        if (uid != enabledFor) { enabled = null; _live.value = emptyList() }
        // 600_000 ms is 10 minutes.
        if (enabled == null || now - enabledAt > 600_000) {
            val result = api.enabled()
            // null → keep the cached flag.
            if (result != null) {
                enabled = result
                enabledAt = now
                enabledFor = uid
            }
        }
        // A disabled or still unknown flag clears the set without asking for meetings.
        if (enabled != true) { _live.value = emptyList(); return@withLock }
        val result = api.liveMeetings()
        if (result != null) _live.value = result // null = keep last good set
    }

    fun refreshSoon() { scope.launch { refresh() } }

    private data class WatchKey(val user: Int, val live: Boolean)
    private class Watcher(val jobs: MutableList<Job>, var refs: Int)

    private val watchers = HashMap<WatchKey, Watcher>()

    /**
     * Refcounted watcher per user and mode. [isLive] starts the event-driven
     * refresh loop, [wantFull] runs a single refresh. Returns the action that
     * releases this watcher; the last release cancels its jobs.
     */
    fun watch(user: Int, isLive: Boolean, wantFull: Boolean): () -> Unit {
        val key = WatchKey(user, isLive)
        /**
         * A second caller with the same user and mode shares the existing watcher and only raises
         * refs; no new jobs start.
         */
        watchers[key] = watchers[key]?.also { it.refs += 1 } ?: Watcher(mutableListOf<Job>(), 1).also { w ->
            if (isLive) w.jobs += scope.launch {
                refresh()
                while (true) {
                    // On timeout this yields null and the refresh below still runs, so the set is
                    // refreshed at least every 30 s; the loop ends only when its job is cancelled.
                    withTimeoutOrNull(30_000) {
                        GroupMeetingHub.events.first {
                            it.name == "meeting.started" || it.name == "meeting.ended"
                        }
                    }
                    refresh()
                }
            }
            if (wantFull) w.jobs += scope.launch { refresh() }
        }
        /**
         * Only the release that brings refs to 0 removes the entry and cancels every job of this
         * watcher; earlier releases just decrement.
         */
        return { val w = watchers[key]; if (w != null && --w.refs == 0) { watchers.remove(key); for (job in w.jobs) { job.cancel() } } }
    }
}
