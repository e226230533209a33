package com.ralvavik.school.core.mute

import android.util.Log
import com.ralvavik.school.core.time.parseApiInstant
import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.network.ApiResult
import java.time.Instant
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Shared mute state per conversation scope.
 *
 * A scope is either muted indefinitely (kept in `forever`) or muted until an
 * absolute instant (kept in `until` as epoch-ms). Each observed scope has a
 * [StateFlow] that reflects the current effective state.
 */
@Singleton
class MuteRepository @Inject constructor(
    private val api: NotificationPreferenceApi
) {
    private val flows = ConcurrentHashMap<String, MutableStateFlow<Boolean>>()

    /** scope -> muted-until epoch-ms for timed mutes. */
    private val until = ConcurrentHashMap<String, Long>()
    private val forever = ConcurrentHashMap.newKeySet<String>()

    /**
     * Set only after a successful load; clear resets it.
     */
    @Volatile var loaded = false
        private set

    private fun flow(scope: String): MutableStateFlow<Boolean> =
        flows.getOrPut(scope) { MutableStateFlow(false) }

    /**
     * Expiry is checked against now at call time. An expiry equal to now counts as unmuted.
     */
    private fun effective(scope: String, now: Long = System.currentTimeMillis()): Boolean =
        scope in forever || (until[scope]?.let { it > now } ?: false)

    /** Hot "is this conversation muted (now, respecting any expiry)?" flow. */
    fun isMuted(scope: String): StateFlow<Boolean> {
        val f = flow(scope)
        f.value = effective(scope)   // re-evaluate so a lapsed timed mute clears on observe
        return f.asStateFlow()
    }

    /** One-shot current state. */
    fun isMutedNow(scope: String): Boolean = effective(scope)

    /** Absolute expiry for a timed mute, or null if muted indefinitely / not muted. */
    fun mutedUntil(scope: String): Instant? = until[scope]?.let { Instant.ofEpochMilli(it) }

    /** Fetch the current mute set and reconcile local state. Safe to call repeatedly. */
    suspend fun load(): ApiResult<Unit> {
        return try {
            val resp = api.getPreferences()
            // On a server-reported failure, local state is left as it was.
            if (!resp.success) return ApiResult.Error(null, resp.message ?: "Failed to load preferences")

            // Built in full before shared state is touched, so an exception while parsing leaves
            // the previous state intact.
            val nextForever = HashSet<String>()
            val nextUntil = HashMap<String, Long>()
            resp.data.orEmpty().filter { it.scope.isNotBlank() && it.isMuted }.forEach { p ->
                val at = p.mutedUntil.parseApiInstant()
                // A null parsed expiry means muted indefinitely.
                if (at == null) nextForever.add(p.scope) else nextUntil[p.scope] = at.toEpochMilli()
            }

            forever.clear(); forever.addAll(nextForever)
            until.clear(); until.putAll(nextUntil)
            loaded = true
            (flows.keys + nextForever + nextUntil.keys).forEach { flow(it).value = effective(it) }
            ApiResult.Success(Unit)
        } catch (e: Exception) {
            Log.w(TAG, "load failed: ${e.message}")
            ApiResult.Error(null, e.message ?: "Network error")
        }
    }

    /**
     * Mute [scope]. [untilMs] is the absolute epoch-ms to mute until, or null to mute
     * indefinitely. Optimistic: flips locally first, rolls back on failure.
     */
    suspend fun setMute(scope: String, untilMs: Long?): ApiResult<Unit> {
        // Captured before the optimistic change so a rollback restores the exact prior state,
        // including a timed mute's expiry.
        val prevForever = scope in forever
        val prevUntil = until[scope]
        apply(scope, muted = true, untilMs = untilMs)
        return try {
            // A null untilMs sends no expiry, which mutes indefinitely. Otherwise the time goes as
            // ISO-8601 UTC, e.g. 0 becomes 1970-01-01T00:00:00Z.
            val resp = api.setPreference(SetNotificationPreferenceRequest(scope, true, untilMs?.let { Instant.ofEpochMilli(it).toString() }))
            if (!resp.success) { restore(scope, prevForever, prevUntil); ApiResult.Error(null, resp.message ?: "Mute failed") } else ApiResult.Success(Unit)
        } catch (e: Exception) {
            restore(scope, prevForever, prevUntil); ApiResult.Error(null, e.message ?: "Network error")
        }
    }

    /** Unmute [scope] immediately. Optimistic with rollback. */
    suspend fun unmute(scope: String): ApiResult<Unit> {
        val prevForever = scope in forever
        val prevUntil = until[scope]
        apply(scope, muted = false, untilMs = null)
        return try {
            val resp = api.setPreference(SetNotificationPreferenceRequest(scope, false, null))
            if (!resp.success) { restore(scope, prevForever, prevUntil); ApiResult.Error(null, resp.message ?: "Unmute failed") } else ApiResult.Success(Unit)
        } catch (e: Exception) {
            restore(scope, prevForever, prevUntil); ApiResult.Error(null, e.message ?: "Network error")
        }
    }

    /** Drops all mute state and reports every observed scope as unmuted. */
    fun clear() {
        forever.clear(); until.clear(); loaded = false
        // Flows are kept, not removed, so existing collectors still see the reset.
        flows.values.forEach { it.value = false }
    }

    private fun apply(scope: String, muted: Boolean, untilMs: Long?) {
        // Removing from both first keeps a scope in at most one of forever and until.
        forever.remove(scope); until.remove(scope)
        if (muted) {
            if (untilMs == null) forever.add(scope) else until[scope] = untilMs
        }
        flow(scope).value = effective(scope)
    }

    private fun restore(scope: String, prevForever: Boolean, prevUntil: Long?) {
        forever.remove(scope); until.remove(scope)
        if (prevForever) forever.add(scope)
        prevUntil?.let { until[scope] = it }
        flow(scope).value = effective(scope)
    }

    companion object {
        private const val TAG = "Mute"

        // Scope builders: the keys used by getPreferences/setPreference.
        fun scopeDm(otherUserId: Int) = "dm:$otherUserId"
        fun scopeGroup(chatGroupId: Int) = "group_chat:$chatGroupId"
        fun scopeClass(classGroupId: Int) = "class_chat:$classGroupId"
        fun scopeSupport(otherUserId: Int) = "support:$otherUserId"

        /**
         * These are durations, not instants, while setMute takes an absolute time. Here 8 h =
         * 28,800,000 ms and one week = 604,800,000 ms.
         */
        const val EIGHT_HOURS_MS = 8L * 60 * 60 * 1000
        const val ONE_WEEK_MS = 7L * 24 * 60 * 60 * 1000
    }
}
