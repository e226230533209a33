/*
 * Keeps one observable presence state per user, filled by batched fetches and live events. A
 * user's StateFlow is created on first use by observe, fetch or onEvent, and then reused, so
 * observers keep receiving later updates; current reads without creating one.
 */
package com.ralvavik.school.core.presence

import android.util.Log
import com.ralvavik.school.core.time.parseApiInstant
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class PresenceRepository @Inject constructor(
    private val api: PresenceApi,
) {
    private val states = ConcurrentHashMap<Int, MutableStateFlow<PresenceState?>>()

    private fun flow(userId: Int) = states.getOrPut(userId) { MutableStateFlow(null) }

    fun observe(userId: Int): StateFlow<PresenceState?> = flow(userId).asStateFlow()

    fun current(userId: Int): PresenceState? = states[userId]?.value

    suspend fun fetch(userIds: List<Int>) {
        // Non-positive and repeated ids are dropped, and an empty list sends no request.
        val ids = userIds.filter { it > 0 }.distinct()
        if (ids.isEmpty()) return
        // Batches hold at most 200 ids, so 450 ids make three calls. A failed batch is logged and
        // skipped while the others still apply.
        ids.chunked(200).forEach { chunk ->
            runCatching { api.get(chunk.joinToString(",")) }.onFailure {
                Log.w(TAG, "fetch failed: ${it.message}")
            }.getOrNull()?.data?.forEach { p ->
                if (p.userId > 0) {
                    flow(p.userId).value = PresenceState(
                        online = p.online,
                        lastSeenAt = parseApiInstant(p.lastSeenAt),
                    )
                }
            }
        }
    }

    /** Applies a live presence event; going offline without a timestamp falls back to now. */
    fun onEvent(userId: Int, online: Boolean, lastSeenAt: Instant?) {
        if (userId <= 0) return
        val previous = states[userId]?.value
        // Going online without a timestamp keeps the previous lastSeenAt.
        val seen = lastSeenAt
            ?: if (online) previous?.lastSeenAt else Instant.now()
        flow(userId).value = PresenceState(online = online, lastSeenAt = seen)
    }

    fun clear() {
        // Nulling first lets current collectors see the reset before the map drops their flows.
        states.values.forEach { it.value = null }
        states.clear()
    }

    private companion object {
        const val TAG = "Presence"
    }
}
