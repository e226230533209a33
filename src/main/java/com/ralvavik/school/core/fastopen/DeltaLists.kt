package com.ralvavik.school.core.fastopen

import com.ralvavik.school.core.cache.ListCache
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Replaces a cached list's BODY from a `?since=` delta response.
 *
 * Contract:
 *  - `syncToken == null` (server has delta disabled)  ⇒ return `data` as the list and drop any
 *    persisted token.
 *  - `full` not `false`                               ⇒ `data` is the complete list; store it as the
 *    new body wholesale.
 *  - `full = false` (a true delta)                    ⇒ merge `data` (upserts) in, drop `deleted`,
 *    and — if `ids` is present — retain ONLY those rows, in that order.
 * The resulting list becomes the stored body and `syncToken` the persisted token for the next call.
 */
object DeltaLists {

    /** Persisted-token storage key for a list's body key, shared by [apply] and [sinceFor]. */
    fun tokenKey(key: String): String = "$key:since"

    suspend fun <T> apply(
        cache: ListCache,
        key: String,
        serializer: KSerializer<T>,
        dto: DeltaResponseDto<T>,
        idOf: (T) -> String,
    ): List<T> {
        val token = dto.syncToken
        // A null token forces the full-list branch even when full is false.
        val list = if (token == null || dto.full != false) {
            dto.data.orEmpty()
        } else {
            val byId = (cache.getList(key, serializer).orEmpty()).associateBy { idOf(it) }.toMutableMap()
            dto.data.orEmpty().forEach { byId[idOf(it)] = it }
            // Deletes run after upserts, so an id in both lists ends up removed.
            dto.deleted.orEmpty().forEach { byId.remove(it) }
            val ids = dto.ids
            // Ids with no merged row are dropped. Without ids the cached order is kept and new ids
            // are appended.
            if (ids != null) ids.mapNotNull { byId[it] } else byId.values.toList()
        }
        cache.putList(key, serializer, list)
        // Removing the token makes sinceFor return blank, so the next call is a full load.
        if (token == null) cache.remove(tokenKey(key)) else cache.put(tokenKey(key), String.serializer(), token)
        return list
    }

    /** The persisted token to send as `?since=`, or blank for a full load (nothing cached or no token). */
    suspend fun <T : Any> sinceFor(cache: ListCache, key: String, serializer: KSerializer<T>): String =
        if (cache.getList(key, serializer) == null) "" else cache.get(tokenKey(key), String.serializer()).orEmpty()
}
