package com.ralvavik.school.features.notifications.data

import android.util.Log
import com.ralvavik.school.core.cache.ListCache
import com.ralvavik.school.core.realtime.DeepLink
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NotificationRepository @Inject constructor(
    private val api: NotificationApi,
    private val listCache: ListCache,
) {
    private fun listKey(userId: Int) = "notifications:$userId"

    /**
     * Last successful [featureCounts] result per user. Served when the network call
     * fails, and trimmed by [markFeatureRead] before the server confirms.
     */
    private val lastFeatureCounts = ConcurrentHashMap<Int, Map<String, Int>>()

    /**
     * A row belongs in the bell unless its category (or, lacking one, its entity
     * type) is one of [CHAT_CATEGORIES].
     */
    private fun isBellWorthy(n: NotificationItemDto): Boolean =
        (n.category ?: n.entityType ?: "") !in CHAT_CATEGORIES

    /**
     * Category is compared exactly and is case-sensitive. Rows with neither category nor entity
     * type are kept.
     */
    fun filterBell(items: List<NotificationItemDto>): List<NotificationItemDto> =
        items.filter(::isBellWorthy)

    /**
     * Unread bell rows (chat excluded):
     *
     *  1. Count the unread bell rows of a freshly fetched list.
     *  2. If that fails, count them in the cached list.
     *  3. With no cached list, use the server's `unread-count` endpoint.
     *
     * Returns 0 when steps 2 and 3 fail as well.
     */
    suspend fun unreadCount(userId: Int = 0): Int {
        // Counts only within the newest 100 rows, so the result never exceeds 100. When userId >
        // 0, the fetch also refreshes the cached list.
        runCatching { filterBell(fetchList(100, userId)).count { !it.isRead } }
            .getOrNull()?.let { return it }
        return runCatching {
            val cached = getCachedList(userId)?.first
            if (cached != null) {
                filterBell(cached).count { !it.isRead }
            } else {
                val response = api.unreadCount()
                // A non-successful response or a missing count yields 0.
                if (response.success) response.data?.count ?: 0 else 0
            }
        }.getOrDefault(0)
    }

    /**
     * Marks read on the server every unread row whose chat scope is [scope].
     * The rows come from the cached list, else from a fresh fetch; nothing
     * happens when neither is available.
     */
    suspend fun markReadForScope(scope: String, userId: Int = 0) {
        // Cached list first, falling back to a network fetch.
        val source = runCatching { getCachedList(userId)?.first }.getOrNull()
            ?: runCatching { fetchList(100, userId) }.getOrNull()
            ?: return
        val unread = source
            .filter { !it.isRead && scopeOrNull(it) == scope }
        if (unread.isEmpty()) return
        // A failed call for one row doesn't stop the remaining rows.
        val confirmed = unread.filter { runCatching { api.markRead(it.id).success }.getOrDefault(false) }
        // Keep the cached rows' `isRead` in step with the server.
        runCatching {
            val ids = confirmed.map { it.id }.toSet()
            val merged = source.map { if (it.id in ids) it.copy(isRead = true) else it }
            listCache.putList(listKey(userId), NotificationItemDto.serializer(), merged)
        }
    }

    /**
     * Server-computed unread counts per notification type, keeping only positive
     * counts. On failure, returns the last successful result for [userId], or an
     * empty map.
     */
    suspend fun featureCounts(userId: Int): Map<String, Int> =
        runCatching {
            val env = api.featureCounts()
            if (!env.success) error(env.message ?: "feature-counts failed")
            // Null data counts as no types. A successful empty result still replaces the last
            // stored counts.
            val map = (env.data ?: emptyMap())
                .filterValues { it > 0 }
            map.also { lastFeatureCounts[userId] = it }
        }.getOrElse { lastFeatureCounts[userId].orEmpty() }

    /**
     * Marks the notifications of the given [types] read on the server, and mirrors
     * that into the cached counts and the cached list.
     *
     * @return true only when the server confirmed the read-state transition.
     */
    suspend fun markFeatureRead(userId: Int, types: List<String>): Boolean {
        // No types means nothing to mark, so it succeeds without a server call.
        if (types.isEmpty()) return true
        // Drop the cached counts for these types right away.
        lastFeatureCounts[userId]?.let { lastFeatureCounts[userId] = it - types.toSet() }
        val ok = runCatching { api.readTypes(ReadTypesDto(types)).success }.getOrDefault(false)
        if (!ok) return false
        // Mirror the server change into the cached list.
        runCatching {
            // A cold cache leaves nothing to patch, but the call still returns true because the
            // server confirmed.
            val cached = getCachedList(userId)?.first ?: return@runCatching
            val wanted = types.toSet()
            val patched = cached.map {
                // Matches on entity type before category (the reverse of the bell filter) and
                // lowercases it, so only lowercase entries in types can ever match.
                if (!it.isRead && (it.entityType ?: it.category ?: "").lowercase() in wanted)
                    it.copy(isRead = true) else it
            }
            listCache.putList(listKey(userId), NotificationItemDto.serializer(), patched)
        }
        return true
    }

    /**
     * Chat scope taken from the notification's deep link, or null when the
     * notification isn't chat-shaped.
     */
    private fun scopeOrNull(
        n: NotificationItemDto,
    ): String? {
        // Rows with neither entity type nor category yield an empty type, which DeepLink may
        // reject, giving null.
        val entityType = n.entityType ?: n.category ?: ""
        return DeepLink.fromPayload(
            mapOf("entityType" to entityType, "entityId" to n.entityId.toString()),
        )
            ?.takeIf { it.isChat }
            ?.scope
    }

    /**
     * Fetches the list, writing it through to the per-user cache when [userId] > 0.
     * Returns an empty list on any failure.
     */
    suspend fun list(limit: Int = 50, userId: Int = 0): List<NotificationItemDto> =
        runCatching { fetchList(limit, userId) }.getOrDefault(emptyList())

    /** Cached list (locally persisted) with its save time, or null on a cold cache. */
    suspend fun getCachedList(userId: Int): Pair<List<NotificationItemDto>, Long?>? {
        val cached = listCache.getList(listKey(userId), NotificationItemDto.serializer())
            ?: return null
        // The save time can be null even when a list is present.
        return cached to listCache.savedAt(listKey(userId))
    }

    /** Load order: network → cached → empty; see [NotificationsLoaded]. */
    suspend fun loadCacheFirst(userId: Int, limit: Int = 100): NotificationsLoaded {
        val fresh = runCatching { fetchList(limit, userId) }
        fresh.getOrNull()?.let { return NotificationsLoaded(it, false, null, null) }
        Log.w(TAG, "loadCacheFirst failed: ${fresh.exceptionOrNull()?.message}")
        val cached = getCachedList(userId)
        return if (cached != null) {
            NotificationsLoaded(cached.first, true, cached.second, fresh.exceptionOrNull())
        } else {
            NotificationsLoaded(emptyList(), false, null, fresh.exceptionOrNull())
        }
    }

    /** Single network fetch; throws if the call fails or the envelope isn't successful. */
    private suspend fun fetchList(limit: Int, userId: Int): List<NotificationItemDto> {
        val envelope = api.list(limit)
        if (!envelope.success) error(envelope.message ?: "Failed to load notifications")
        // A successful envelope with null data becomes an empty list, and for userId > 0 it
        // overwrites any earlier cached list.
        val items = envelope.data ?: emptyList()
        // With userId 0 or below, nothing is written, so a later getCachedList for that user finds
        // nothing left by this fetch.
        if (userId > 0) {
            listCache.putList(listKey(userId), NotificationItemDto.serializer(), items)
        }
        return items
    }

    suspend fun markRead(id: Int): Boolean =
        runCatching { api.markRead(id).success }.getOrDefault(false)

    suspend fun markAllRead(): Boolean =
        runCatching { api.markAllRead().success }.getOrDefault(false)

    suspend fun mutedScopes(): Set<String> =
        runCatching {
            val response = api.getPreferences()
            if (response.success) {
                // Duplicate scopes collapse into one entry.
                response.data.orEmpty().filter { it.isMuted }.map { it.scope }.toSet()
            } else {
                emptySet()
            }
        }.getOrDefault(emptySet())

    suspend fun setMuted(scope: String, muted: Boolean): Boolean =
        runCatching { api.setPreference(SetPrefDto(scope, muted)).success }.getOrDefault(false)

    companion object {
        private const val TAG = "NotificationRepo"

        /** Categories treated as chat rather than bell notifications. */
        val CHAT_CATEGORIES = setOf(
            "direct_message",
            "group_message",
            "class_message",
            "support_message",
        )
    }
}
