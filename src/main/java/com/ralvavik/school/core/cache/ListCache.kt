package com.ralvavik.school.core.cache

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Generic key-value cache that stores kotlinx-serialised JSON in [ListCacheDao].
 *
 * No TTL/staleness logic — callers decide freshness policy. Use [getList] / [putList]
 * for list payloads or [get] / [put] for single values. Failed reads/writes are
 * logged and otherwise ignored.
 */
@Singleton
class ListCache @Inject constructor(
    private val dao: ListCacheDao,
    private val json: Json,
) {
    suspend fun <T> get(key: String, serializer: KSerializer<T>): T? = withContext(Dispatchers.IO) {
        runCatching {
            // A missing row returns null. A decode error, such as a serializer mismatch, is logged
            // and also returns null, like a miss.
            dao.get(key)?.let { row -> json.decodeFromString(serializer, row.json) }
        }.onFailure { Log.w(TAG, "read $key failed: ${it.message}") }.getOrNull()
    }

    suspend fun <T> put(key: String, serializer: KSerializer<T>, value: T) = withContext(Dispatchers.IO) {
        runCatching {
            // The DAO replaces an existing row, so a rewrite also refreshes savedAtMs.
            dao.put(ListCacheEntity(key, json.encodeToString(serializer, value), System.currentTimeMillis()))
        }.onFailure { Log.w(TAG, "write $key failed: ${it.message}") }
        // Returns Unit instead of the Result, so a failed write never reaches callers.
        Unit
    }

    /**
     * The whole list is one JSON array under the key. It must be read back with the same item
     * serializer.
     */
    suspend fun <T> getList(key: String, itemSerializer: KSerializer<T>): List<T>? =
        get(key, ListSerializer(itemSerializer))

    suspend fun <T> putList(key: String, itemSerializer: KSerializer<T>, value: List<T>) =
        put(key, ListSerializer(itemSerializer), value)

    suspend fun getInt(key: String): Int? = get(key, Int.serializer())
    suspend fun putInt(key: String, value: Int) = put(key, Int.serializer(), value)

    /** Timestamp (epoch ms) of the last write, or null if never stored. */
    suspend fun savedAt(key: String): Long? = withContext(Dispatchers.IO) {
        // Failures return null without logging.
        runCatching { dao.get(key)?.savedAtMs }.getOrNull()
    }

    suspend fun remove(key: String) = withContext(Dispatchers.IO) {
        // Failures are ignored and not logged.
        runCatching { dao.remove(key) }
        Unit
    }

    suspend fun clearAll() = withContext(Dispatchers.IO) {
        runCatching { dao.clearAll() }
        Unit
    }

    private companion object {
        const val TAG = "ListCache"
    }
}
