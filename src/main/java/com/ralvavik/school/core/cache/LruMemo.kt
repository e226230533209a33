/*
 * Memoises values, dropping the least recently used entry once more than maxSize are held; both
 * methods lock on the instance.
 */
package com.ralvavik.school.core.cache

import java.util.LinkedHashMap

/**
 * Tiny thread-safe LRU map bounded by [maxSize].
 */
internal class LruMemo<K : Any, V>(private val maxSize: Int) {
    private val map = object : LinkedHashMap<K, V>(64, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>): Boolean =
            size > maxSize
    }

    @Synchronized
    fun getOrPut(key: K, compute: () -> V): V {
        // A stored null reads as a miss, so compute runs again.
        map[key]?.let { return it }
        return compute().also { map[key] = it }
    }

    @Synchronized
    fun clear() = map.clear()
}
