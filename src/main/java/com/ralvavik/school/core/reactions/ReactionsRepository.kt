/*
 * Keeps a local cache of emoji reaction counts per message and context, and keeps it in step with
 * a reaction API. observe turns cached rows into sorted UI lists; refresh fetches server rows in
 * batches and replaces the cached rows for those messages. toggle writes a predicted state first,
 * then sends the request and restores the earlier rows if the server rejects it or the call
 * throws. applyEvent patches the cache from incoming events or falls back to refresh. A single
 * Mutex serializes the read-modify-write steps in refresh, toggle, applyEvent and rollback.
 */
package com.ralvavik.school.core.reactions

import android.util.Log
import com.ralvavik.school.features.chatcommon.presentation.UiReaction
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Reactions: local cache plus optimistic toggles confirmed by the server.
 * Writes to a message's reaction rows go through the same mutex.
 */
@Singleton
class ReactionsRepository @Inject constructor(
    private val api: ReactionApi,
    private val dao: MessageReactionDao,
    private val session: SessionManager,
) {
    /**
     * Mutex is not reentrant, so code already holding it must not call refresh or rollback, which
     * take it again.
     */
    private val lock = Mutex()

    /**
     * 0 means no signed-in user; toggle refuses to run with it.
     */
    private suspend fun myId(): Int = session.currentUser()?.id ?: 0

    fun observe(context: String, messageIds: List<Int>): Flow<Map<Int, List<UiReaction>>> {
        // Drops non-positive ids and duplicates, then keeps only the last MAX_IDS, e.g. [5, 0, 5,
        // 7] becomes [5, 7]. With 1000 distinct ids, only the last 900 are observed.
        val ids = messageIds.filter { it > 0 }.distinct().takeLast(MAX_IDS)
        if (ids.isEmpty()) return flowOf(emptyMap())
        // Zero counts are dropped and messages left without rows are absent from the map. Ties
        // sort by emoji, so counts a:3, b:3, c:1 come out as a, b, c.
        return dao.observe(context, ids).map { rows ->
            rows.groupBy { it.messageId }
                .mapValues { (_, list) ->
                    list.filter { it.count > 0 }
                        .sortedWith(compareByDescending<MessageReactionEntity> { it.count }.thenBy { it.emoji })
                        .map { UiReaction(it.emoji, it.count, it.mine) }
                }
                .filterValues { it.isNotEmpty() }
        }
    }

    suspend fun refresh(context: String, messageIds: List<Int>): ApiResult<Unit> {
        // No MAX_IDS cap here; 250 ids become three requests of 100, 100 and 50.
        val ids = messageIds.filter { it > 0 }.distinct()
        if (ids.isEmpty()) return ApiResult.Success(Unit)

        val userId = myId()
        return try {
            val fresh = mutableListOf<MessageReactionEntity>()

            ids.chunked(CHUNK).forEach { chunk ->
                val response = api.get(context, chunk.joinToString(","), userId)
                // The first failed batch ends the whole refresh before any cache write, so earlier
                // batches are discarded too.
                if (!response.success) {
                    return ApiResult.Error(message = response.message ?: "Failed to load reactions")
                }
                // Server rows without a positive id, a non-blank emoji and a positive count are
                // skipped.
                response.data.orEmpty()
                    .filter { it.messageId > 0 && it.emoji.isNotBlank() && it.count > 0 }
                    .forEach { r ->
                        fresh += MessageReactionEntity(
                            context = context,
                            messageId = r.messageId,
                            emoji = r.emoji,
                            count = r.count,
                            mine = r.mine,
                        )
                    }
            }

            withContext(Dispatchers.IO) {
                // Every requested id is passed, including those with no returned rows, together
                // with all collected rows in one call.
                lock.withLock { dao.replaceForMessages(context, ids, fresh) }
            }
            ApiResult.Success(Unit)
        } catch (e: Exception) {
            // Nothing is written to the cache when any request or the DAO call throws.
            Log.w(TAG, "refresh $context failed: ${e.message}")
            ApiResult.Error(message = e.message ?: "Network error")
        }
    }

    /** Optimistic update + confirmed toggle. */
    suspend fun toggle(context: String, messageId: Int, emoji: String): ApiResult<String> {
        val userId = myId()
        if (userId == 0 || messageId <= 0 || emoji.isBlank()) {
            return ApiResult.Error(message = "Not available")
        }

        // A rollback restores this snapshot. Any event applied in between is then overwritten.
        val (before, predicted) = withContext(Dispatchers.IO) {
            lock.withLock {
                val before = dao.forMessage(context, messageId)
                // Only the first row marked mine is used, so the user is treated as holding at
                // most one reaction per message.
                val mine = before.firstOrNull { it.mine }

                // Example: before a:2 (mine), b:1; toggling b gives a:1 (not mine), b:2 (mine) and
                // "replaced". Toggling a instead gives a:1, b:1 and "removed".
                val (optimistic, predicted) = when {
                    mine == null -> Pair(increment(before, context, messageId, emoji, mine = true), "added")
                    mine.emoji == emoji -> Pair(decrement(before, emoji, clearMine = true), "removed")
                    else -> Pair(
                        increment(decrement(before, mine.emoji, clearMine = true), context, messageId, emoji, mine = true),
                        "replaced",
                    )
                }

                // Written before the network call so observers show the change at once.
                dao.replaceForMessage(context, messageId, optimistic)
                Pair(before, predicted)
            }
        }

        return try {
            val response = api.toggle(ToggleReactionRequest(context, messageId, userId, emoji))
            if (response.success) {
                // A non-blank action from the server wins over the prediction; a blank or missing
                // one falls back to it.
                ApiResult.Success(response.data?.action?.ifBlank { predicted } ?: predicted)
            } else {
                // The error is returned whether or not the rollback write succeeds.
                rollback(context, messageId, before)
                ApiResult.Error(message = response.message ?: "Reaction failed")
            }
        } catch (e: Exception) {
            rollback(context, messageId, before)
            ApiResult.Error(message = e.message ?: "Network error")
        }
    }

    /**
     * Applies a reaction event from another user to the cache; own events,
     * replacements and unknown actions are refetched instead.
     */
    suspend fun applyEvent(context: String, messageId: Int, userId: Int, emoji: String, action: String) {
        if (messageId <= 0) return
        val me = myId()
        val normalized = action.lowercase()
        // Own events, replacements and events with no usable user or emoji go through refresh
        // instead of a local patch.
        if (userId == me || userId == 0 || normalized == "replaced" || emoji.isBlank()) {
            refresh(context, listOf(messageId))
            return
        }
        withContext(Dispatchers.IO) {
            lock.withLock {
                val current = dao.forMessage(context, messageId)
                // Unknown actions yield null, so nothing is written here.
                val next = when (normalized) {
                    "added" -> increment(current, context, messageId, emoji, mine = false)
                    "removed" -> decrement(current, emoji, clearMine = false)
                    else -> null
                }
                if (next != null) dao.replaceForMessage(context, messageId, next)
            }
        }
        // Runs after the lock is released, because refresh takes the same lock.
        if (normalized != "added" && normalized != "removed") {
            refresh(context, listOf(messageId))
        }
    }

    suspend fun clear() {
        withContext(Dispatchers.IO) {
            // DAO failures are swallowed.
            runCatching { dao.clearAll() }
        }
    }

    private suspend fun rollback(context: String, messageId: Int, rows: List<MessageReactionEntity>) {
        withContext(Dispatchers.IO) {
            runCatching {
                // runCatching keeps a failing restore from replacing the original error with a new
                // exception.
                lock.withLock { dao.replaceForMessage(context, messageId, rows) }
            }
        }
    }

    private fun increment(
        rows: List<MessageReactionEntity>,
        context: String,
        messageId: Int,
        emoji: String,
        mine: Boolean,
    ): List<MessageReactionEntity> {
        // A new emoji is appended with count 1. An existing one gains 1 and keeps mine if either
        // side had it, so events from others never clear the user's own flag.
        val existing = rows.firstOrNull { it.emoji == emoji }
        if (existing == null) {
            return rows + MessageReactionEntity(
                context = context,
                messageId = messageId,
                emoji = emoji,
                count = 1,
                mine = mine,
            )
        }
        return rows.map {
            if (it.emoji == emoji) {
                it.copy(count = it.count + 1, mine = it.mine || mine)
            } else {
                it
            }
        }
    }

    private fun decrement(
        rows: List<MessageReactionEntity>,
        emoji: String,
        clearMine: Boolean,
    ): List<MessageReactionEntity> {
        // A row that drops to 0 is removed, e.g. count 1 disappears. clearMine false keeps the
        // user's flag when another user removes the same emoji.
        return rows.mapNotNull { row ->
            if (row.emoji != emoji) return@mapNotNull row
            val nextCount = row.count - 1
            if (nextCount <= 0) null else row.copy(count = nextCount, mine = if (clearMine) false else row.mine)
        }
    }

    private companion object {
        /** Message ids sent per reactions request. */
        const val CHUNK = 100
        /**
         * Caps how many ids observe watches; refresh does not use it.
         */
        const val MAX_IDS = 900
        const val TAG = "Reactions"
    }
}
